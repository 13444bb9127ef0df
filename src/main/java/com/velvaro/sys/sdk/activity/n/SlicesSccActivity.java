/*
 * Shows the customer-service contacts on a page of their own, closed by its close button. Its
 * static showContacts fills four label and value rows and wires their copy buttons under any root
 * view. SCCNewLoginActivity's kefu panel and SCCCustomerCenterDialogSCC use it as well, so all
 * three show the same contacts.
 */
package com.velvaro.sys.sdk.activity.n;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCUIUtils;
import com.velvaro.sys.sdk.utils.UtilTools;

/**
 * 客服页面: shows the customer-service contacts the server gave at start (SConsts.qq, weixin,
 * phone, email), each with a copy button.
 */
public class SlicesSccActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SCCUIUtils.setWindowSize(this);
        // The layout name is overridable, but it must still hold the scc_kefu_ rows and
        // scc_slices_close.
        setContentView(ResourceUtils.getLayoutId(this, getLayoutName()));
        // The decor view is used as root so the rows are found anywhere in the window's layout.
        showContacts(this, getWindow().getDecorView());
        findViewById(ResourceUtils.getId(this, "scc_slices_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The layout; nn.SlicesActivity shows the same views in its own.
     */
    protected String getLayoutName() {
        return "s_slices_activity";
    }

    /**
     * Fills the rows of the scc_kefu_contacts layout included under root. A copy button puts its
     * contact on the clipboard.
     */
    public static void showContacts(final Activity activity, View root) {
        // The three arrays line up by index. For example, i = 1 fills "scc_kefu_weixin" with "微信："
        // plus SConsts.weixin and wires "scc_kefu_weixin_copy".
        String[] names = {"qq", "weixin", "phone", "email"};
        final String[] labels = {"QQ", "微信", "电话", "邮箱"};
        // The values are read once per call, so a later change to SConsts does not show until
        // showContacts runs again. A null value is shown as the text "null".
        final String[] values = {SConsts.qq, SConsts.weixin, SConsts.phone, SConsts.email};
        for (int i = 0; i < names.length; i++) {
            // k holds a fixed copy of i for the click listener to use.
            final int k = i;
            ((TextView) root.findViewById(ResourceUtils.getId(activity, "scc_kefu_" + names[i]))).setText(labels[i] + "：" + values[i]);
            root.findViewById(ResourceUtils.getId(activity, "scc_kefu_" + names[i] + "_copy")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilTools.copy(activity, values[k], labels[k]);
                }
            });
        }
    }
}
