// Stand-in for the TapTap SDK kit's request signer hook: TapHttp lets it add its headers just before a request goes out.
package com.taptap.sdk.kit.internal.http;

public interface TapSignHandler {
    void sign(TapHttpRequest request);
}
