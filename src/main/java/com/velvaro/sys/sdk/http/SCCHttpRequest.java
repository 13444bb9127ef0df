/*
 * Sends one urlencoded POST and keeps its status and body so they can be read many times. The
 * builder methods only store settings. The first ok() or body() runs send(), which writes the
 * form, reads the whole answer and closes the connection. Every later call returns the stored
 * result without using the network.
 */
package com.velvaro.sys.sdk.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One form post over HttpURLConnection: post(url).readTimeout(ms).connectTimeout(ms).form(params),
 * then ok() and body(). The request is sent on the first ok() or body() call, which blocks: call it
 * off the main thread.
 */
public class SCCHttpRequest {
    private final String url;
    private int readTimeout;
    private int connectTimeout;
    /**
     * Stays empty when form() is never called, so the post then goes out with an empty body.
     */
    private String form = "";
    /**
     * -1 means not sent yet, and send() replaces it with the HTTP status. If the connection fails
     * before a status arrives, it stays -1, so the next ok() or body() sends the whole request
     * again.
     */
    private int code = -1;
    private String body;

    private SCCHttpRequest(String url) {
        this.url = url;
    }

    public static SCCHttpRequest post(String url) {
        return new SCCHttpRequest(url);
    }

    public SCCHttpRequest readTimeout(int ms) {
        readTimeout = ms;
        return this;
    }

    public SCCHttpRequest connectTimeout(int ms) {
        connectTimeout = ms;
        return this;
    }

    /**
     * URL-encodes the parameters as UTF-8, e.g. {a=1, b=x y} gives a=1&b=x+y. A null value is
     * sent as an empty string.
     */
    public SCCHttpRequest form(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = e.getValue() == null ? "" : e.getValue();
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        form = sb.toString();
        return this;
    }

    /** True when the server answered HTTP 200. */
    public boolean ok() throws IOException {
        send();
        return code == HttpURLConnection.HTTP_OK;
    }

    public String body() throws IOException {
        send();
        return body;
    }

    private void send() throws IOException {
        if (code != -1) {
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setReadTimeout(readTimeout);
            conn.setConnectTimeout(connectTimeout);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            code = conn.getResponseCode();
            // Statuses of 400 and up are read from the error stream, because getInputStream throws
            // for them. This way a JSON error body still reaches the caller.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // getErrorStream can return null when the server sent no body; body is then "".
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    bytes.write(buf, 0, n);
                }
                in.close();
            }
            // Decoding once, after all reads, keeps a multi-byte UTF-8 character intact when it is
            // split across two 4096-byte reads.
            body = bytes.toString("UTF-8");
        } finally {
            // disconnect runs whether or not writing or reading threw.
            conn.disconnect();
        }
    }
}
