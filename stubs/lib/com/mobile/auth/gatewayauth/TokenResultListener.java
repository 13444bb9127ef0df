// Stand-in for the one-click login SDK's com.mobile.auth.gatewayauth.TokenResultListener: gets the
// SDK's answers as JSON text ({"code": "...", "msg": "..."}).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
