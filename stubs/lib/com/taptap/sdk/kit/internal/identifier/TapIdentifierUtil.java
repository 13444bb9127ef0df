// Stand-in for the TapTap SDK kit's TapIdentifierUtil: the install UUID, made once per run (nothing is stored here).
package com.taptap.sdk.kit.internal.identifier;

import java.util.UUID;

public class TapIdentifierUtil {
    private static String installUUID;

    public static String getInstallUUID() {
        if (installUUID == null) {
            installUUID = UUID.randomUUID().toString();
        }
        return installUUID;
    }
}
