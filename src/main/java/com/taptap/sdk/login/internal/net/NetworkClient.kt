/*
 * Talks to the TapTap token and open-API servers for one client id and region: it exchanges an
 * authorization code for an access token, refreshes the stored token, and fetches the user
 * profile. Each call builds its parameters on the calling thread, then launches a coroutine in one
 * scope shared by every instance and reports the result through the caller's callback. Two lazily
 * built HTTP clients, one for tokens and one for the open API, share the same signing handler.
 */
package com.taptap.sdk.login.internal.net

import android.net.Uri
import android.os.Build
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.http.enqueueResult
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpBackoff
import com.taptap.sdk.kit.internal.http.toCall
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.internal.AccountManager
import com.taptap.sdk.login.internal.bean.Profile
import com.taptap.sdk.login.internal.util.CodeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

/**
 * Network client to fetch profile, refresh tokens
 */
internal class NetworkClient(private val clientId: String, private val regionType: Int) {

    /**
     * The domain getter is read once, when the client is first used, so this instance keeps that
     * host afterwards.
     */
    private val openAPIHttp: TapHttp by lazy {
        TapHttp.newBuilder("TapLogin", "4.5.2")
            .domain(openAPIDomain)
            .signHandler(TapSignLogin())
            .build()
    }
    private val tokenHttp: TapHttp by lazy {
        TapHttp.newBuilder("TapLogin", "4.5.2")
            .domain(tokenDomain)
            .signHandler(TapSignLogin())
            .build()
    }

    fun refreshToken(onSuccess: (AccessToken) -> Unit, onFail: (Throwable) -> Unit) {
        // Without a stored account there is nothing to refresh: onFail is called at once.
        val oldAccessToken = AccountManager.account?.accessToken
            ?: return onFail(TapTapException("No account to refresh"))
        // The refresh request identifies the old token by its kid, not by a separate refresh
        // token.
        val params = hashMapOf(
            "client_id" to clientId,
            "grant_type" to "refresh_token",
            "token" to oldAccessToken.kid,
            "token_type_hint" to "access_token",
        )
        // Device info is the manufacturer and model plus the install UUID, encoded as JSON; if
        // encoding throws, the error is logged and an empty string is sent instead.
        params["info"] = try {
            TapJson.json.encodeToString<HashMap<String, String>>(
                hashMapOf(
                    "device_id" to Build.MANUFACTURER + " " + Build.MODEL,
                    "uuid" to TapIdentifierUtil.getInstallUUID()
                )
            )
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        } ?: ""
        // Requests run without retry backoff; the raw failure throwable is passed to onFail
        // unchanged, unlike the other two calls, which wrap it.
        loginNetworkScope.launch {
            val tapCall =
                tokenHttp.postForm("/oauth2/v1/token", params)
                    .retryBackoff(TapHttpBackoff.None())
                    .toCall<AccessToken>()
            tapCall.enqueueResult { onSuccess(it) }.onFailure {
                onFail(it)
            }
        }
    }

    fun fetchProfile(accessToken: AccessToken, callback: HttpCallback<Profile>) {
        // For example, a token whose scopes include public_profile reads the full profile; any
        // other token gets only the basic-info endpoint.
        val userApi = if (accessToken.scopes.contains("public_profile")) {
            "/account/profile/v1"
        } else {
            "/account/basic-info/v1"
        }
        loginNetworkScope.launch {
            // The full URL, including the client_id query, is built first because the same string
            // is signed into the Authorization header.
            val url = Uri.Builder()
                .scheme("https")
                .authority(openAPIDomain)
                .path(userApi)
                .appendQueryParameter("client_id", clientId)
                .build()
                .toString()
            // The MAC header is computed from the URL, method, kid and macKey; if CodeUtil returns
            // null, an empty header is sent.
            val tapCall = openAPIHttp.get(url).addHeader(
                "Authorization",
                CodeUtil.getAuthorization(
                    url,
                    "GET",
                    accessToken.kid,
                    accessToken.macKey
                ) ?: ""
            ).retryBackoff(TapHttpBackoff.None())
                .toCall<Profile>()
            // The original error is only logged; the callback always receives a generic exception.
            tapCall.enqueueResult { callback.onSuccess(it) }.onFailure {
                TapLogger.logd("TapHttp", it)
                callback.onFail(TapTapException("Fail to fetch profile"))
            }
        }
    }

    fun loginWithCode(
        code: String,
        codeVerifier: String,
        callback: TapTapCallback<AccessToken>
    ) {
        // Code exchange with a PKCE verifier; secret_type asks for an HMAC-SHA-1 MAC key in the
        // returned token.
        val params = hashMapOf(
            "client_id" to clientId,
            "grant_type" to "authorization_code",
            "secret_type" to "hmac-sha-1",
            "code" to code,
            "redirect_uri" to "tapoauth://authorize",
            "code_verifier" to codeVerifier,
            "version" to "4.5.2",
            "platform" to "android"
        )
        params["info"] = try {
            TapJson.json.encodeToString<HashMap<String, String>>(
                hashMapOf(
                    "device_id" to Build.MANUFACTURER + " " + Build.MODEL,
                    "uuid" to TapIdentifierUtil.getInstallUUID()
                )
            )
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        } ?: ""
        loginNetworkScope.launch {
            val tapCall =
                tokenHttp.postForm("/oauth2/v1/token", params)
                    .retryBackoff(TapHttpBackoff.None())
                    .toCall<AccessToken>()
            // As in fetchProfile, the caller sees a generic failure, and the cause goes only to
            // the debug log.
            tapCall.enqueueResult { callback.onSuccess(it) }.onFailure {
                TapLogger.logd("TapHttp", it)
                callback.onFail(TapTapException("Fail to fetch token"))
            }
        }
    }

    /**
     * regionType 0 selects the .cn hosts and any other value the .com hosts; TapTapKit.isRND
     * switches both to test hosts.
     */
    private val openAPIDomain: String
        get() = if (TapTapKit.isRND) {
            if (regionType == 0) {
                "open.api.test-cn.example"
            } else {
                "open.api.test.example"
            }
        } else {
            if (regionType == 0) "open.tapapis.cn" else "open.tapapis.com"
        }

    private val tokenDomain: String
        get() = if (TapTapKit.isRND) {
            if (regionType == 0) {
                "oauth.api.test-cn.example"
            } else {
                "oauth.api.test.example"
            }
        } else {
            if (regionType == 0) "accounts.tapapis.cn" else "accounts.tapapis.com"
        }

    companion object {
        /**
         * One scope is shared by all instances. Because it uses SupervisorJob, one failed request
         * does not cancel the others, and Dispatchers.Main starts the coroutines on the main
         * thread.
         */
        private val loginNetworkScope =
            CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
}
