// Stand-in for TapAd's AdRequest: which ad space to load and the reward it grants.
package com.tapsdk.tapad;

public class AdRequest {
    private final long spaceId;
    private final String rewardName;
    private final int rewardAmount;

    private AdRequest(Builder builder) {
        spaceId = builder.spaceId;
        rewardName = builder.rewardName;
        rewardAmount = builder.rewardAmount;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public static class Builder {
        private long spaceId;
        private String rewardName;
        private int rewardAmount;

        public Builder withSpaceId(long spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public Builder withRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder withRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        /**
         * This stub drops extra1 and the user id of withUserId below; TapAd's builder keeps both
         * in the built request.
         */
        public Builder withExtra1(String extra1) {
            return this;
        }

        public Builder withUserId(String userId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
