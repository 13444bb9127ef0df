// Stand-in for the TapTap SDK kit's TapHttpBackoff: the retry policy of a request; None (the only one used) means no retry.
package com.taptap.sdk.kit.internal.http.hanlder;

public abstract class TapHttpBackoff {
    public static class None extends TapHttpBackoff {
    }
}
