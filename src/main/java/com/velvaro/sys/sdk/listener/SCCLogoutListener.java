/*
 * Callback that tells the game the player left the account.
 */
package com.velvaro.sys.sdk.listener;

public interface SCCLogoutListener {
    /** The player left the account from the SDK (switch account, under-18 refusal). */
    void onLogout();
}
