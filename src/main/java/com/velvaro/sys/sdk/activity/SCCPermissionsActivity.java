/*
 * Hosts the SDK permission step only briefly: onCreate sets the layout and calls finish at once,
 * and onDestroy always calls login on com.elvovia.fuses.sdk.ElvoViaCenterSDK, so login runs each
 * time this activity ends. While it is open it ignores the back key and finishes on a permission
 * result that carries ElvoViaCenterSDK.REQUEST_PERMISSIONS. DialogPermissionsLogin picks a prompt
 * by the configured login type: "2" shows an AlertDialog, "3" or "4" shows PermissionsDialog, and
 * any other value shows nothing. Both prompts call verifyStoragePermissions and finish the
 * activity when it reports true.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.UtilTools;

public class SCCPermissionsActivity extends Activity {

    /**
     * PermissionsDialog reads resource ids and display metrics through this reference.
     */
    private Activity mContext;
    private TextView scc_permissions_bt;
    private TextView scc_permissions_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(ResourceUtils.getLayoutId(this, "scc_activity_permissions"));
        // Calling finish right after setContentView ends the activity at once, which leads to
        // onDestroy and so to login.
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes reach only super, and the activity stays open.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the SDK's permission request finishes the activity here. Other results go only to
        // super.
        if (requestCode == ElvoViaCenterSDK.REQUEST_PERMISSIONS) {
            Log.d("ssc", "login SCCPermissionsActivity onRequestPermissionsResult");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
    }

    private void DialogPermissionsLogin() {
        // The login type is read through the activity returned by ElvoViaCenterSDK.getActivity.
        // The literal comes first in equals, so a null type matches no branch.
        if ("2".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))) {
            final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
            normalDialog.setTitle("权限列表");
            normalDialog.setMessage("进入游戏时，以下两个权限有助于方便您的游戏体验：\n" +
                    "\t1、存储权限：获取后可自动保存您注册的账号密码，以及账号密码截图信息，以避免日后您账号密码的丢失。\n" +
                    "\t2、电话权限：获取后可自动识别您的手机号码，使用您的手机号码一键注册，方便快捷。\n" +
                    "除以上用处外，不用其他用途，请放心游戏。");
            normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // If this reports false, the activity stays open until a matching
                    // onRequestPermissionsResult finishes it.
                    boolean granted = ElvoViaCenterSDK.verifyStoragePermissions(SCCPermissionsActivity.this);
                    if (granted) {
                        Log.d("ssc", "SCCPermissionsActivity verifyStoragePermissions : " + granted);
                        finish();
                    }
                }
            });
            // 显示
            AlertDialog alertDialog = normalDialog.create();
            // Neither a touch outside nor back closes the dialog, so only the button ends it.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else if ("3".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))) {
            PermissionsDialog dialog = new PermissionsDialog(this);
            dialog.show();
        } else if ("4".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))) {
            PermissionsDialog dialog = new PermissionsDialog(this);
            dialog.show();
        }

    }

    @Override
    protected void onDestroy() {
        Log.d("ssc", "login SCCPermissionsActivity onDestroy");
        // Fully qualified because the imported ElvoViaCenterSDK is a different class with the
        // same simple name.
        com.elvovia.fuses.sdk.ElvoViaCenterSDK.getInstance().login();
        super.onDestroy();
    }

    private class PermissionsDialog extends Dialog {

        public PermissionsDialog(Context context) {
            super(context);
            init();
        }

        /**
         * Runs from the constructor. requestWindowFeature comes before setContentView, because the
         * window feature has to be set before content is added.
         */
        public void init() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            );
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            setContentView(ResourceUtils.getLayoutId(mContext, "sc_permission_dialog"));

            setCanceledOnTouchOutside(false);
            setCancelable(false);

            Window dialogWindow = getWindow(); // 得到对话框
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            dialogWindow.setGravity(Gravity.CENTER);
            // Uses the smaller side for width and the larger side for height, so the size is the
            // same in either orientation; for example, at density 3 on 1080x1920 the margin is 240
            // px, giving 840 wide and 640 high.
            int addLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, mContext.getResources().getDisplayMetrics());
            Point point = UtilTools.getScreenSize(mContext);
            int min = Math.min(point.x, point.y);
            int max = Math.max(point.x, point.y);
            lp.width = min - addLength; // 宽度
            lp.height = max / 3; // 高度
            dialogWindow.setAttributes(lp);

            // The dialog is dismissed whatever the result; when the result is false, the activity
            // itself stays open.
            findViewById(ResourceUtils.getId(mContext, "sc_permission_agree")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean granted = ElvoViaCenterSDK.verifyStoragePermissions(SCCPermissionsActivity.this);
                    if (granted) {
                        Log.d("ssc", "SCCPermissionsActivity verifyStoragePermissions : " + granted);
                        finish();
                    }
                    PermissionsDialog.this.dismiss();
                }
            });

            TextView sc_permission_tv = findViewById(ResourceUtils.getId(mContext, "sc_permission_tv"));
            initText(sc_permission_tv);
        }

        /**
         * Makes the two headings of the fixed text black and bold, finding where each heading
         * starts and ends from the lengths of the literal prefixes.
         */
        public void initText(TextView textView) {

            String content = "设备权限:我们需要读取你的电话设备权限以获取设备信息，用于账号识别和安全保证功能。\n\n存储权限:我们需要获取设备外部存储权限用于储存及读取游戏数据和文件。";

            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(content);

            ForegroundColorSpan black1 = new ForegroundColorSpan(Color.BLACK);
            // The first heading covers characters 0 to 5. The second starts after the 41-character
            // first paragraph and the blank line, so it covers characters 43 to 48.
            style.setSpan(black1, 0, "设备权限:".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            StyleSpan style1 = new StyleSpan(Typeface.BOLD);
            style.setSpan(style1, 0, "设备权限:".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // second heading starts after the first paragraph and the blank line
            ForegroundColorSpan black2 = new ForegroundColorSpan(Color.BLACK);
            style.setSpan(black2, "设备权限:我们需要读取你的电话设备权限以获取设备信息，用于账号识别和安全保证功能。\n\n".length(), "设备权限:我们需要读取你的电话设备权限以获取设备信息，用于账号识别和安全保证功能。\n\n存储权限:".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            StyleSpan style2 = new StyleSpan(Typeface.BOLD);
            style.setSpan(style2, "设备权限:我们需要读取你的电话设备权限以获取设备信息，用于账号识别和安全保证功能。\n\n".length(), "设备权限:我们需要读取你的电话设备权限以获取设备信息，用于账号识别和安全保证功能。\n\n存储权限:".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            textView.setText(style);
        }
    }
}
