// Stand-in for the Android_CN_OAID library's com.github.gzuliyujiang.oaid.DeviceID.
// There is no vendor OAID service here: every request ends in onOAIDGetError.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID service on this device"));
    }
}
