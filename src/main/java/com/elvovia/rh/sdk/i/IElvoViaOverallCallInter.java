/*
 * Callbacks the game implements. ElvoViaVSDK calls onKeyDowns for every key press and, after a
 * login, calls onLoginCallResult and then onTruthResult with the same token.
 */
package com.elvovia.rh.sdk.i;

import android.view.KeyEvent;

import com.elvovia.rh.sdk.b.ElvoViaChPayBean;
import com.elvovia.rh.sdk.b.ElvoViaLoginBean;

/**
 * The game's listener for every SDK result (set with ElvoViaVSDK.setOverallCall).
 */
public interface IElvoViaOverallCallInter {
    void onAffirmQuit();

    void onCallResult(int code, String msg);

    void onCancelQuit();

    void onKeyDowns(int keyCode, KeyEvent event);

    void onLoginCallResult(String result);

    void onLogout();

    void onPayResult(ElvoViaChPayBean bean);

    void onSwitchoverAccount();

    void onSwitchoverAccount(String s);

    void onTruthResult(ElvoViaLoginBean bean);
}
