// Stand-in for the TapTap login SDK's TapTapLogin: there is no TapTap app or authorize page here, so loginWithScopes
// makes the authorization code and PKCE verifier itself (code = nonce.challenge.scopes, challenge = S256 of the verifier),
// then gets the token (NetworkClient.loginWithCode) and the profile (NetworkClient.fetchProfile), keeps the account and
// reports it; logout forgets the account.
package com.taptap.sdk.login;

import android.app.Activity;
import android.util.Base64;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.internal.AccountManager;
import com.taptap.sdk.login.internal.bean.Profile;
import com.taptap.sdk.login.internal.net.HttpCallback;
import com.taptap.sdk.login.internal.net.NetworkClient;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class TapTapLogin {

    public static void loginWithScopes(Activity activity, String[] scopes, final TapTapCallback<TapTapAccount> callback) {
        TapTapSdkOptions options = TapTapSdk.getOptions();
        SecureRandom random = new SecureRandom();
        byte[] verifierBytes = new byte[32];
        random.nextBytes(verifierBytes);
        String codeVerifier = Base64.encodeToString(verifierBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        String codeChallenge;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            codeChallenge = Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] nonceBytes = new byte[16];
        random.nextBytes(nonceBytes);
        StringBuilder nonce = new StringBuilder();
        for (byte b : nonceBytes) {
            nonce.append(String.format("%02x", b));
        }
        String code = nonce + "." + codeChallenge + "." + String.join(",", scopes);

        final NetworkClient networkClient = new NetworkClient(options.getClientId(), options.getRegionType());
        networkClient.loginWithCode(code, codeVerifier, new TapTapCallback<AccessToken>() {
            @Override
            public void onSuccess(final AccessToken accessToken) {
                networkClient.fetchProfile(accessToken, new HttpCallback<Profile>() {
                    @Override
                    public void onSuccess(Profile profile) {
                        TapTapAccount account = new TapTapAccount(accessToken, profile.getOpenId(), profile.getUnionId());
                        AccountManager.account = account;
                        callback.onSuccess(account);
                    }

                    @Override
                    public void onFail(TapTapException exception) {
                        callback.onFail(exception);
                    }
                });
            }

            @Override
            public void onFail(TapTapException exception) {
                callback.onFail(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    public static void logout() {
        AccountManager.account = null;
    }
}
