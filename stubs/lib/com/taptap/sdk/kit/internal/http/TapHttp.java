// Stand-in for the TapTap SDK kit's TapHttp: an https client for one domain (form POST by path, GET by full URL) over HttpURLConnection.
package com.taptap.sdk.kit.internal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class TapHttp {
    private final String module;
    private final String version;
    private final String domain;
    private final TapSignHandler signHandler;

    private TapHttp(Builder builder) {
        this.module = builder.module;
        this.version = builder.version;
        this.domain = builder.domain;
        this.signHandler = builder.signHandler;
    }

    public static Builder newBuilder(String module, String version) {
        return new Builder(module, version);
    }

    public TapHttpRequest postForm(String path, Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        TapHttpRequest request = newRequest("POST", "https://" + domain + path, body.toString());
        request.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return request;
    }

    public TapHttpRequest get(String url) {
        return newRequest("GET", url, "");
    }

    private TapHttpRequest newRequest(String method, String url, String body) {
        TapHttpRequest request = new TapHttpRequest(method, url, body, signHandler);
        request.addHeader("User-Agent", module + "/" + version);
        return request;
    }

    public static class Builder {
        private final String module;
        private final String version;
        private String domain;
        private TapSignHandler signHandler;

        private Builder(String module, String version) {
            this.module = module;
            this.version = version;
        }

        public Builder domain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder signHandler(TapSignHandler signHandler) {
            this.signHandler = signHandler;
            return this;
        }

        public TapHttp build() {
            return new TapHttp(this);
        }
    }
}
