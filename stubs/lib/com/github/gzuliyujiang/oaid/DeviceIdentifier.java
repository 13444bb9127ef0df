// Stand-in for the Android_CN_OAID library's com.github.gzuliyujiang.oaid.DeviceIdentifier.
// There is no vendor OAID service here, so the OAID is always "".
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

public class DeviceIdentifier {

    /**
     * Empty here; the real library starts reading and caching the identifiers at this point.
     */
    public static void register(Application application) {
    }

    public static String getOAID(Context context) {
        return "";
    }
}
