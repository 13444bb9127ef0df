/*
 * Passes each account call of the game (login, logout, role data, exit) unchanged to the channel
 * adapter's ElvoViaCenterSDK. It holds no state apart from its shared instance.
 */
package com.elvovia.rh.sdk.p;

import com.elvovia.fuses.sdk.ElvoViaCenterSDK;
import com.elvovia.rh.sdk.b.ElvoViaUserExtraBean;

/**
 * Account calls of the game, handed to the channel adapter.
 */
public class ElvoViaVUser {
    private static ElvoViaVUser instance;

    /**
     * Built on first call. The second null check inside the lock stops two threads that both saw
     * null from each building one.
     */
    public static ElvoViaVUser getInstance() {
        if (instance == null) {
            synchronized (ElvoViaVUser.class) {
                if (instance == null) {
                    instance = new ElvoViaVUser();
                }
            }
        }
        return instance;
    }

    public void login() {
        ElvoViaCenterSDK.getInstance().login();
    }

    public void logout() {
        ElvoViaCenterSDK.getInstance().logout();
    }

    public void submitExtraData(ElvoViaUserExtraBean extraBean) {
        ElvoViaCenterSDK.getInstance().submitExtraData(extraBean);
    }

    public void exit() {
        ElvoViaCenterSDK.getInstance().exitSDK();
    }
}
