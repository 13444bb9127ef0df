// Stand-in for TapAd's TapRewardVideoAd: showing it is a placeholder play-through with no screen: shown, video complete,
// reward verified (the request's reward name and amount), closed -- each through the interaction listener.
package com.tapsdk.tapad;

import android.app.Activity;

public class TapRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onAdClick();
    }

    private final AdRequest adRequest;
    private RewardAdInteractionListener listener;

    TapRewardVideoAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the activity and fires all callbacks before returning; TapAd reports them as the ad
     * plays and closes.
     */
    public void showRewardVideoAd(Activity activity) {
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(true, adRequest.getRewardAmount(), adRequest.getRewardName(), 0, "");
        listener.onAdClose();
    }
}
