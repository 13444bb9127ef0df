/*
 * Callback for the result of loading the server's startup settings.
 */
package com.velvaro.sys.sdk.listener;

public interface SCCInitializeListener {
    /** code 1 when the server's settings arrived, 0 when they did not. */
    void initback(int code);
}
