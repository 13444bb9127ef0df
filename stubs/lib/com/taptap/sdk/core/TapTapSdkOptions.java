// Stand-in for the TapTap SDK core's TapTapSdkOptions: the client id, client token and region the game gives at init.
package com.taptap.sdk.core;

public class TapTapSdkOptions {
    private final String clientId;
    private final String clientToken;
    private final int regionType;
    private boolean enableLog;

    public TapTapSdkOptions(String clientId, String clientToken, int regionType) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.regionType = regionType;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientToken() {
        return clientToken;
    }

    public int getRegionType() {
        return regionType;
    }

    public boolean isEnableLog() {
        return enableLog;
    }
}
