// Stand-in for the TapTap SDK kit's TapCall: runs a TapHttp request and reads the answer {"success":true,"data":{...}} into T
// (T has a constructor taking the "data" JSONObject).
package com.taptap.sdk.kit.internal.http;

import org.json.JSONObject;

import java.io.IOException;

public class TapCall<T> {
    private final TapHttpRequest request;
    private final Class<T> type;

    public TapCall(TapHttpRequest request, Class<T> type) {
        this.request = request;
        this.type = type;
    }

    public T execute() throws Exception {
        JSONObject answer = new JSONObject(request.execute());
        if (!answer.optBoolean("success")) {
            throw new IOException("Tap answer not successful: " + answer);
        }
        return type.getConstructor(JSONObject.class).newInstance(answer.getJSONObject("data"));
    }
}
