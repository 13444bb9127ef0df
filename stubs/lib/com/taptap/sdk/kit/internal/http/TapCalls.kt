// Stand-in for the TapTap SDK kit's TapHttp call extensions: toCall<T>() makes a typed call; enqueueResult runs it off the
// calling coroutine's thread (Dispatchers.IO), then hands the value to onSuccess back on the caller's dispatcher and returns the Result.
package com.taptap.sdk.kit.internal.http

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

inline fun <reified T> TapHttpRequest.toCall(): TapCall<T> = TapCall(this, T::class.java)

suspend fun <T> TapCall<T>.enqueueResult(onSuccess: (T) -> Unit): Result<T> {
    val result = withContext(Dispatchers.IO) { runCatching { execute() } }
    result.onSuccess(onSuccess)
    return result
}
