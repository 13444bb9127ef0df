// Stand-in for TapAd's TapAdNative: loads a reward video ad for the request's space id. There is no ad network here: the
// ad is made locally and reported loaded and cached on the main thread; a space id of 0 or less has no ad (onError).
package com.tapsdk.tapad;

import android.os.Handler;
import android.os.Looper;

public class TapAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TapRewardVideoAd ad);

        void onRewardVideoCached(TapRewardVideoAd ad);
    }

    public void loadRewardVideoAd(final AdRequest adRequest, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adRequest.getSpaceId() <= 0) {
                    listener.onError(-1, "no ad for space id " + adRequest.getSpaceId());
                    return;
                }
                TapRewardVideoAd ad = new TapRewardVideoAd(adRequest);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }
}
