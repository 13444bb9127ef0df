// Stand-in for the TapTap SDK kit's TapLogger: SDK log lines to android.util.Log (debug lines only when the options enable the log).
package com.taptap.sdk.kit.internal

import android.util.Log

object TapLogger {
    var enableLog = false

    fun logd(tag: String, message: Any?) {
        if (!enableLog) return
        if (message is Throwable) {
            Log.d(tag, message.message ?: "", message)
        } else {
            Log.d(tag, message.toString())
        }
    }

    fun loge(tag: String, message: String? = null, throwable: Throwable? = null) {
        Log.e(tag, message ?: "", throwable)
    }
}
