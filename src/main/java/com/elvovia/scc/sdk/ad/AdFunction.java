/*
 * Runs a rewarded-video ad flow on top of the TapAd SDK. The constructor reads media and client
 * credentials from the SDK's channel parameters and initialises TapAdSdk. ShowAD asks a backend on
 * a worker thread to register the click and return a placement id, then loadAD requests a reward
 * video for that placement and TapShowAD plays it once cached. When the ad reports a verified
 * reward, a second backend call grants the props, and only that call's success reaches regSucc.
 * Every other failure path calls regfail with the order id.
 */
package com.elvovia.scc.sdk.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.h.SCTrustHttp;
import com.elvovia.rh.sdk.i.IElvoViaElvoViaCHAD;
import com.elvovia.rh.sdk.p.ElvoViaVAD;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.CustomUser;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdLocation;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.TapRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdFunction implements IElvoViaElvoViaCHAD {
    private Activity mActivity;
    /**
     * The TapMedia_* and TapClient_id values are filled by initTapAd from the channel parameters
     * and fed straight into TapAdConfig.
     */
    private Long TapMedia_id;
    private String TapMedia_name;
    private String TapMedia_key;
    private String TapClient_id;
    private String orderId = "";
    private ElvoViaVAD.OnAdListener onAdListener;
    private TapAdNative tapAdNative;

    /**
     * Initialisation happens at construction, so the activity must already be usable when this
     * object is built.
     */
    public AdFunction(Activity activity) {
        this.mActivity = activity;
        initTapAd();
    }

    private void initTapAd() {
        TapMedia_id = ElvoViaVSDK.getInstance().getCHSYSParams().getLong("TapMedia_id");
        TapMedia_name = ElvoViaVSDK.getInstance().getCHSYSParams().getString("TapMedia_name");
        TapMedia_key = ElvoViaVSDK.getInstance().getCHSYSParams().getString("TapMedia_key");
        TapClient_id = ElvoViaVSDK.getInstance().getCHSYSParams().getString("TapClient_id");
        // Runtime permission requests for the ad SDK are made against the held activity before the
        // SDK is initialised.
        TapAdManager.get().requestPermissionIfNecessary(mActivity);

        // The media version is fixed at 1, debug is on, shake interaction is off, and the custom
        // controller lets the SDK use location, phone state, Wi-Fi, storage and Android ID while
        // supplying only the OAID.
        TapAdConfig tapAdConfig = new TapAdConfig.Builder()
                .withMediaId(TapMedia_id)
                .withMediaName(TapMedia_name)
                .withMediaKey(TapMedia_key)
                .withMediaVersion("1")
                .withTapClientId(TapClient_id)
                .enableDebug(true)
                .withGameChannel("TapTap")
                .shakeEnabled(false)
                .withCustomController(new TapAdCustomController() {
                    public boolean alist() {
                        return true;
                    }

                    // 是否允许sdk使用位置信息
                    public boolean isCanUseLocation() {
                        return true;
                    }

                    //  当isCanUseLocation() false 的时 传递给sdk位置信息
                    public TapAdLocation getTapAdLocation() {
                        return null;
                    }

                    // 是否允许sdk使用手机硬件参数，用于辅助优化广告投放效果
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    // 当isCanUsePhoneState()为false时，可传入imei信息，有助于增强广告行为统计的准确性；
                    public String getDevImei() {
                        return null;
                    }

                    // 是否允许sdk主动使用ACCESS_WIFI_STATE权限
                    public boolean isCanUseWifiState() {
                        return true;
                    }

                    // 是否允许sdk主动使用WRITE_EXTERNAL_STORAGE权限
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }

                    // 当前开发者的oaid（可选）
                    public String getDevOaid() {
                        // The OAID is read from the SDK singleton at the moment the ad SDK asks,
                        // and it is logged on every request.
                        Log.e("sccAd", " getDevOaid " + ElvoViaVSDK.getInstance().sccJHOaid);
                        return ElvoViaVSDK.getInstance().sccJHOaid;
                    }

                    // 当前 是否检查ANDROID_ID权限
                    public boolean isCanUseAndroidId() {
                        return true;
                    }

                    // 可选接口，如果开发者有需要，可以有选择的传递自定义用户信息，
                    public CustomUser provideCustomUser() {
                        return null;
                    }
                })
                .build();
        // Each new AdFunction instance repeats this init with the same channel parameters.
        TapAdSdk.init(mActivity, tapAdConfig);
    }


    @Override
    public boolean isSupportMethod(String methodName) {
        // Every method name is reported as supported, whatever is asked.
        return true;
    }

    @Override
    public void ShowAD(final String cpOrderID, final String uid, final String type, ElvoViaVAD.OnAdListener onAdListener) {
        this.onAdListener = onAdListener;
        // The click registration request blocks, so it runs on a new thread, and results sent to
        // the listener from this thread are posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                orderId = cpOrderID;
                Map<String, String> params = new HashMap();
                params.put("cpOrderID", cpOrderID);
                // The caller's type is sent to the backend as adId.
                params.put("adId", type);
                params.put("uid", uid);
                // The appID and channelID come from the channel parameters ELVOVIA_APPID and
                // ELVOVIA_Channel, and the same two keys go with the later grant request.
                params.put("appID", ElvoViaVSDK.getInstance().getCHSYSParams().getString("ELVOVIA_APPID"));
                params.put("platformId", "4");
                params.put("channelID", ElvoViaVSDK.getInstance().getCHSYSParams().getString("ELVOVIA_Channel"));
                Log.e("scc", params.toString());
                Log.e("scc", "开始进行网络请求");
                String msg = SCTrustHttp.post(params, "https://api.rewards.example/stimulate/giveClick.html");
                try {
                    Log.e("scc", msg);
                    JSONObject jsonObject = new JSONObject(msg);
                    // A state of "1" means the click was accepted. Its data.extensionId becomes
                    // the TapAd space id and defaults to 0 when absent, so
                    // {"state":"1","data":{"extensionId":1001}} loads space 1001. Any other state
                    // passes the backend's msg to regfail.
                    String state = jsonObject.optString("state");
                    if (state.equals("1")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        int extensionId = data.optInt("extensionId", 0);
                        loadAD(extensionId, cpOrderID, uid, onAdListener);
                    } else {
                        mActivity.runOnUiThread(() -> onAdListener.regfail(cpOrderID, jsonObject.optString("msg")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(() -> {
                        Toast.makeText(ElvoViaVSDK.getInstance().getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        onAdListener.regfail(cpOrderID, e.getMessage());
                    });
                    Log.e("scc", "网络请求异常 " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Builds a reward-video request for the given space with a fixed reward of one item and the
     * player's uid, then reacts only through the SDK callbacks below.
     */
    private void loadAD(int extensionId, final String orderId, String uid, final ElvoViaVAD.OnAdListener onAdListener) {
        tapAdNative = TapAdManager.get().createAdNative(mActivity);
        AdRequest adRequest = new AdRequest.Builder()
                .withSpaceId(extensionId)//广告位id
                .withRewardName("奖品") //奖励名称
                .withRewardAmount(1) //奖励数量
                .withExtra1("your_extra_info") //与广告有关的自定义数据
                .withUserId(uid) //游戏用户ID
                .build();
        tapAdNative.loadRewardVideoAd(adRequest, new TapAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("sccad", "获取失败 code : " + code + " message : " + message);
                // A load error ends the flow with the SDK's message, and no backend call is made.
                onAdListener.regfail(orderId, message);
            }

            @Override
            public void onRewardVideoAdLoad(TapRewardVideoAd ad) {
                Log.e("sccad", "获取广告成功，可以展示广告");
            }

            @Override
            public void onRewardVideoCached(TapRewardVideoAd ad) {
                Log.e("sccad", "获取广告素材成功，可以展示广告--这个回调中展示广告，体验更好");
                // The ad is shown only from this callback, so if caching never completes the
                // listener hears nothing beyond any onError.
                TapShowAD(ad, orderId, onAdListener);
            }
        });
    }

    /**
     * The interaction listener is set before showRewardVideoAd is called, so that playback events
     * reach it.
     */
    private void TapShowAD(TapRewardVideoAd rewardAd, final String orderId, final ElvoViaVAD.OnAdListener onAdListener) {
        rewardAd.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.e("sccad", "激励广告已显示");
            }

            @Override
            public void onAdClose() {
                Log.e("sccad", "激励广告已经关闭");
                // Closing always reports regClose, whether or not the reward was verified or
                // granted, so a completed ad can produce both regClose and regSucc or regfail.
                onAdListener.regClose();
            }

            @Override
            public void onVideoComplete() {
                Log.e("sccad", "视频播放结束");
            }

            @Override
            public void onVideoError() {
                Log.e("sccad", "视频出错");
                onAdListener.regfail(orderId, "视频出错");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                Log.e("sccad", "激励任务已完成，游戏可以选择在此时进行玩家奖励，或者进一步通过 s2s 的流程来确认是否可以对当前玩家发放奖励");
                // A failed SDK verification stops here, and nothing is sent to the backend.
                if (!rewardVerify) {
                    Log.e("sccad", "奖励校验未通过 code : " + errorCode + " message : " + errorMsg);
                    onAdListener.regfail(orderId, errorMsg);
                    return;
                }
                //通过服务端发放奖励，发放成功后才告知成功
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Map<String, String> params = new HashMap();
                            // The grant is keyed by the same cpOrderID that was sent with the
                            // click registration.
                            params.put("cpOrderID", orderId);
                            params.put("appID", ElvoViaVSDK.getInstance().getCHSYSParams().getString("ELVOVIA_APPID"));
                            params.put("channelID", ElvoViaVSDK.getInstance().getCHSYSParams().getString("ELVOVIA_Channel"));
                            Log.e("scc", params.toString());
                            String msg = SCTrustHttp.post(params, "https://api.rewards.example/stimulate/giveProps.html");
                            Log.e("scc", msg);
                            JSONObject jsonObject = new JSONObject(msg);
                            String state = jsonObject.optString("state");
                            if (state.equals("1")) {
                                mActivity.runOnUiThread(() -> onAdListener.regSucc(orderId));
                            } else {
                                mActivity.runOnUiThread(() -> onAdListener.regfail(orderId, jsonObject.optString("msg")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("scc", "网络请求异常 " + e.getMessage());
                            mActivity.runOnUiThread(() -> onAdListener.regfail(orderId, e.getMessage()));
                        }
                    }
                }).start();
            }

            @Override
            public void onSkippedVideo() {
                // Skipping only logs and sends nothing to the listener.
                Log.e("sccad", "激励广告中玩家点击了跳过视频的按钮");
            }

            @Override
            public void onAdClick() {
                Log.e("sccad", "激励广告点击事件");
            }
        });
        // The video is presented over the activity held since construction.
        rewardAd.showRewardVideoAd(mActivity);
    }
}
