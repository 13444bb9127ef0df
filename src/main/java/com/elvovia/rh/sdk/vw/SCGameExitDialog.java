/*
 * Exit confirmation dialog built on the given activity. Its layout and button handling all come
 * from SCCXXNoticePageDialog.
 */
package com.elvovia.rh.sdk.vw;

import android.app.Activity;

import com.velvaro.sys.sdk.viewlibs.SCCXXNoticePageDialog;

/**
 * The exit confirmation: cancel and confirm buttons, set with setPositiveOnClickListener and
 * setNegativeOnClickListener.
 */
public class SCGameExitDialog extends SCCXXNoticePageDialog {
    public SCGameExitDialog(Activity activity) {
        super(activity);
    }
}
