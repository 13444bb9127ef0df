// Stand-in for the TapTap login SDK's request signer: X-Tap-Sign = Base64(HMAC-SHA256(client token, METHOD \n path?query \n body)).
package com.taptap.sdk.login.internal.net;

import android.util.Base64;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.http.TapHttpRequest;
import com.taptap.sdk.kit.internal.http.TapSignHandler;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TapSignLogin implements TapSignHandler {

    @Override
    public void sign(TapHttpRequest request) {
        try {
            String data = request.getMethod() + "\n" + new URL(request.getUrl()).getFile() + "\n" + request.getBody();
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(TapTapSdk.getOptions().getClientToken().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            request.addHeader("X-Tap-Sign", Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException("Fail to sign", e);
        }
    }
}
