/*
 * Outcome of uploading play info, with a message. Both callbacks default to doing nothing.
 */
package com.velvaro.sys.sdk.listener;

public class SCCUploadPlayInfoListener {

    public void onSuccess(String msg) {
    }

    public void onFailure(String msg) {
    }
}
