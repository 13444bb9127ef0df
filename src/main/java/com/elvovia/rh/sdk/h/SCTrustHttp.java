/*
 * encode turns the params into one URL-encoded string; send opens a new connection per call and
 * writes that string as the body for a POST; readBody collects a 200 answer as UTF-8 text. Any
 * exception inside send is logged and gives the same empty result as a non-200 status, so callers
 * cannot tell a network failure from a refused request.
 */
package com.elvovia.rh.sdk.h;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP over HttpURLConnection (https with the platform's default trust). Call it off the
 * main thread. Each call returns the response body, or "" when the request fails or the answer is
 * not 200.
 */
public class SCTrustHttp {
    private static final String TAG = "SCTrustHttp";
    private static final int TIMEOUT = 15000;

    /**
     * GET with the params added to the url as a query string.
     */
    public static String httpGet(String url, Map<String, String> params) {
        String query = encode(params);
        if (query.length() > 0) {
            // With url "x?y=2" and params {a=1} the result is "x?y=2&a=1"; a null or empty map
            // leaves the url unchanged.
            url += (url.contains("?") ? "&" : "?") + query;
        }
        return send(url, null);
    }

    /**
     * Form POST (application/x-www-form-urlencoded) of the params.
     */
    public static String post(Map<String, String> params, String url) {
        return send(url, encode(params));
    }

    /**
     * A GET when form is null, else a POST of the form.
     */
    private static String send(String url, String form) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(form == null ? "GET" : "POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (form != null) {
                byte[] body = form.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Fixed-length mode sets Content-Length from the encoded bytes and streams the
                // body instead of buffering it.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            return readBody(conn);
        } catch (Exception e) {
            Log.e(TAG, (form == null ? "httpGet " : "post ") + url + " : " + e);
            return "";
        } finally {
            // Runs on success and on failure, so each call releases its connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair but the first: {a=1, b=2} gives "a=1&b=2",
                // in the map's iteration order.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                // A null value is sent as the key followed by an empty value, e.g. "a=".
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        return sb.toString();
    }

    private static String readBody(HttpURLConnection conn) throws Exception {
        int code = conn.getResponseCode();
        // Only 200 counts; 201 or 204 also give the empty result, and the error body is not read.
        if (code != HttpURLConnection.HTTP_OK) {
            Log.e(TAG, conn.getURL() + " answered " + code);
            return "";
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        in.close();
        // Decoding once after all reads keeps a multi-byte character that was split across two
        // reads intact.
        return buf.toString("UTF-8");
    }
}
