/*
 * Shows the customer-service contacts in a dialog without a title, closed by its close button. The
 * rows and copy buttons are filled by SlicesSccActivity.showContacts, so they match the contacts
 * page. It needs an Activity because showContacts takes one.
 */
package com.velvaro.sys.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.velvaro.sys.sdk.activity.n.SlicesSccActivity;
import com.velvaro.sys.sdk.utils.ResourceUtils;

/**
 * 客服中心弹框: the customer-service contacts with copy buttons, over the certification dialog.
 */
public class SCCCustomerCenterDialogSCC extends SCCBaseDialog {

    public SCCCustomerCenterDialogSCC(Activity context) {
        super(context);
        // This must come before setContentView, because Android rejects a window feature requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayoutId(context, "scc_customer_center_dialog"));
        // The decor view is the root, so the included scc_kefu_ rows are found anywhere in the
        // dialog's layout.
        SlicesSccActivity.showContacts(context, getWindow().getDecorView());
        findViewById(ResourceUtils.getId(context, "scc_customer_center_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
