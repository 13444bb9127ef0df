/*
 * Base class of the SDK's dialogs. It keeps the context given to either constructor so subclasses
 * can look up their resources, and wraps two shared helpers: hiding SCCBaseFunction's progress
 * dialog and converting dp to pixels.
 */
package com.velvaro.sys.sdk.dialog;

import android.app.Dialog;
import android.content.Context;

import com.velvaro.sys.sdk.utils.UtilTools;
import com.velvaro.sys.sdk.widget.SCCBaseFunction;

/**
 * Base of the SDK's dialogs: keeps the context they look their resources up in.
 */
public class SCCBaseDialog extends Dialog {
    protected Context mContext;

    public SCCBaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public SCCBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public void dismissProgressDialog() {
        SCCBaseFunction.hideProgressDialog();
    }

    public int dip2px(Context context, float dpValue) {
        return UtilTools.dip2px(context, dpValue);
    }
}
