// Stand-in for the TapTap login SDK's CodeUtil: the MAC Authorization header (HTTP MAC access authentication, HMAC-SHA1)
// for a request signed with the token's kid and mac_key; null when it cannot be made.
package com.taptap.sdk.login.internal.util;

import android.util.Base64;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CodeUtil {

    public static String getAuthorization(String requestUrl, String method, String kid, String macKey) {
        try {
            URL url = new URL(requestUrl);
            int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            byte[] random = new byte[8];
            new SecureRandom().nextBytes(random);
            StringBuilder nonce = new StringBuilder();
            for (byte b : random) {
                nonce.append(String.format("%02x", b));
            }
            String normalized = ts + "\n" + nonce + "\n" + method + "\n" + url.getFile() + "\n"
                    + url.getHost() + "\n" + port + "\n" + "" + "\n";
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(macKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(normalized.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return "MAC id=\"" + kid + "\",ts=\"" + ts + "\",nonce=\"" + nonce + "\",mac=\"" + signature + "\"";
        } catch (Exception e) {
            return null;
        }
    }
}
