// Stand-in for the one-click login SDK's com.mobile.auth.gatewayauth.AuthUIControlClickListener:
// taps on the login page's own controls, by UI code ("700000" nav back, "700002" login button,
// "700003" check box, "700004" agreement link, "700011" physical back) with their JSON data.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
