/*
 * Forwards the game's pay request to the channel adapter's ElvoViaCenterSDK. When both toutiao
 * keys are present in the settings ElvoViaVSDK loaded, it first hands the order to
 * ElvoViaTTPayManage. The keys are read on every call, not cached.
 */
package com.elvovia.rh.sdk.p;

import com.elvovia.fuses.sdk.ElvoViaCenterSDK;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;
import com.elvovia.rh.sdk.n.tt.ElvoViaTTPayManage;
import com.elvovia.rh.sdk.v.ElvoViaVCParams;

/**
 * Pay calls of the game, handed to the channel adapter.
 */
public class ElvoViaVPay {
    private static ElvoViaVPay instance;

    /**
     * Built on first call. The second null check inside the lock stops two threads that both saw
     * null from each building one.
     */
    public static ElvoViaVPay getInstance() {
        if (instance == null) {
            synchronized (ElvoViaVPay.class) {
                if (instance == null) {
                    instance = new ElvoViaVPay();
                }
            }
        }
        return instance;
    }

    /**
     * With toutiao reporting on (toutiaoAppId and toutiaoChannel set) the order is also kept, so
     * the pending-order check can report its purchase once it is paid.
     */
    public void pay(ElvoViaPayParamsBean payParams) {
        ElvoViaVCParams params = ElvoViaVSDK.getInstance().getCHSYSParams();
        // getString gives "" for an absent key, so a missing key counts as reporting off instead
        // of throwing. The order is kept before the channel's pay flow starts.
        if (!params.getString("toutiaoAppId").isEmpty() && !params.getString("toutiaoChannel").isEmpty()) {
            ElvoViaTTPayManage.getInstance().addOrder(ElvoViaVSDK.getInstance().getActivity(), payParams);
        }
        ElvoViaCenterSDK.getInstance().pay(payParams);
    }
}
