// Stand-in for the TapTap login SDK's AccountManager: holds the signed-in account for this run (nothing is stored on disk here).
package com.taptap.sdk.login.internal;

import com.taptap.sdk.login.TapTapAccount;

public class AccountManager {
    public static TapTapAccount account;
}
