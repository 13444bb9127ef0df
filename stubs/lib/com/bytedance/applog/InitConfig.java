// Stand-in for the bytedance AppLog SDK's com.bytedance.applog.InitConfig: holds the settings
// the project gives before AppLog.init.
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;
    private int uriConfig;
    private boolean imeiEnable;
    private boolean autoTrackEnabled;
    private boolean logEnable;
    private boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "InitConfig(aid=" + aid + ", channel=" + channel + ", uriConfig=" + uriConfig
                + ", imeiEnable=" + imeiEnable + ", autoTrackEnabled=" + autoTrackEnabled
                + ", logEnable=" + logEnable + ", enablePlay=" + enablePlay + ")";
    }
}
