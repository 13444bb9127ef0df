// Stand-in for the TapTap login SDK's AccessToken: the MAC token the token endpoint grants (kid, mac_key, granted scopes).
package com.taptap.sdk.login;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

public class AccessToken {
    private final String kid;
    private final String macKey;
    private final Set<String> scopes = new LinkedHashSet<>();

    public AccessToken(JSONObject data) throws JSONException {
        kid = data.getString("kid");
        macKey = data.getString("mac_key");
        for (String scope : data.optString("scope").split("[ ,]+")) {
            if (!scope.isEmpty()) {
                scopes.add(scope);
            }
        }
    }

    public String getKid() {
        return kid;
    }

    public String getMacKey() {
        return macKey;
    }

    public Set<String> getScopes() {
        return scopes;
    }
}
