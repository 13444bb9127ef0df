// Stand-in for the TapTap login SDK's Profile: the user's openid and unionid from the profile endpoint.
package com.taptap.sdk.login.internal.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile {
    private final String openId;
    private final String unionId;

    public Profile(JSONObject data) throws JSONException {
        openId = data.getString("openid");
        unionId = data.optString("unionid");
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }
}
