/*
 * Keeps one progress dialog in a static field shared by every caller.
 */
package com.velvaro.sys.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The SDK's one progress dialog: showing a new one closes the one before, and any instance (or
 * SCCBaseDialog.dismissProgressDialog) hides it.
 */
public class SCCBaseFunction {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Activity activity, String msg) {
        // Closing the old dialog first means two quick calls never leave one on screen that no
        // field points to.
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(msg);
        // The dialog is not cancelable, so back presses and outside taps cannot close it; only
        // hideProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a second hide do nothing.
            progressDialog = null;
        }
    }
}
