// Stand-in for the TapTap SDK kit's TapHttp request: headers, the retry policy (taken and dropped: one attempt only), and the blocking exchange that returns the answer body.
package com.taptap.sdk.kit.internal.http;

import com.taptap.sdk.kit.internal.http.hanlder.TapHttpBackoff;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class TapHttpRequest {
    private final String method;
    private final String url;
    private final String body;
    private final TapSignHandler signHandler;
    private final Map<String, String> headers = new LinkedHashMap<>();

    TapHttpRequest(String method, String url, String body, TapSignHandler signHandler) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.signHandler = signHandler;
    }

    public TapHttpRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public TapHttpRequest retryBackoff(TapHttpBackoff backoff) {
        return this;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    /** Sends the request once and returns the answer body of a 2xx answer; anything else is an IOException. */
    public String execute() throws IOException {
        if (signHandler != null) {
            signHandler.sign(this);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String answer = "";
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                answer = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " " + method + " " + url + ": " + answer);
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }
}
