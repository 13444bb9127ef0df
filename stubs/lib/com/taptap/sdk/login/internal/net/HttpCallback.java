// Stand-in for the TapTap login SDK's HttpCallback: the result of a login network call (value or failure).
package com.taptap.sdk.login.internal.net;

import com.taptap.sdk.kit.internal.exception.TapTapException;

public interface HttpCallback<T> {
    void onSuccess(T result);

    void onFail(TapTapException exception);
}
