// Stand-in for the TapTap SDK kit's TapTapKit: isRND says whether the SDK talks to the test (R&D) hosts; here it never does.
package com.taptap.sdk.kit.internal;

public class TapTapKit {
    public static boolean isRND = false;
}
