// Stand-in for TapAd's TapAdConfig: the media settings the game gives at init (taken and dropped; the stand-in uses none of them).
package com.tapsdk.tapad;

public class TapAdConfig {

    public static class Builder {

        public Builder withMediaId(long mediaId) {
            return this;
        }

        public Builder withMediaName(String mediaName) {
            return this;
        }

        public Builder withMediaKey(String mediaKey) {
            return this;
        }

        public Builder withMediaVersion(String mediaVersion) {
            return this;
        }

        public Builder withTapClientId(String tapClientId) {
            return this;
        }

        public Builder enableDebug(boolean debug) {
            return this;
        }

        public Builder withGameChannel(String gameChannel) {
            return this;
        }

        public Builder shakeEnabled(boolean shakeEnabled) {
            return this;
        }

        public Builder withCustomController(TapAdCustomController customController) {
            return this;
        }

        public TapAdConfig build() {
            return new TapAdConfig();
        }
    }
}
