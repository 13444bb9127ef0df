// Stand-in for the TapTap SDK kit's TapTapException: the error SDK callbacks report.
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {
    public TapTapException(String message) {
        super(message);
    }
}
