// Stand-in for the TapTap SDK kit's TapTapCallback: the result callback of SDK calls (success, failure, user cancel).
package com.taptap.sdk.kit.internal.callback;

import com.taptap.sdk.kit.internal.exception.TapTapException;

public interface TapTapCallback<T> {
    void onSuccess(T result);

    void onFail(TapTapException exception);

    void onCancel();
}
