/*
 * Shows a two-button notice page in a themed, title-less dialog. By default, the cancel button
 * only dismisses the dialog, while the confirm button finishes the host activity and its affinity
 * stack and then ends the process. setPositiveOnClickListener and setNegativeOnClickListener let
 * callers replace either default. Both rely on the views the constructor has already looked up.
 */
package com.velvaro.sys.sdk.viewlibs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.velvaro.sys.sdk.dialog.SCCBaseDialog;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.widget.SCCBaseFunction;

public class SCCXXNoticePageDialog extends SCCBaseDialog {

    public Activity mContext;
    private SCCBaseFunction SCCBaseFunction;

    ImageButton btnCancel;
    ImageButton btnConfirm;

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//背景透明
        setCanceledOnTouchOutside(false);
    }

    public SCCXXNoticePageDialog(Activity context) {
        super(context, ResourceUtils.getStyleId(context,"scc_theme"));
        mContext = context;
        initWindow();
        setContentView(ResourceUtils.getLayoutId(context, "scc_xxnotice_page"));
        setCancelable(true);
        SCCBaseFunction = new SCCBaseFunction();
        initView();
    }


    private void initView() {
        findViewByIdOnLayout();

        //btn_cancel
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button leads to btnCancelListenter, which simply dismisses.
                btnCancelListenter();
            }
        });

        //btn_confirm
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button leads to cancleClickListenter, which shuts the app down.
                cancleClickListenter();

            }
        });


    }

    public void btnCancelListenter() {
        dismiss();
    }

    public void cancleClickListenter() {
        // The activity and every activity below it with the same affinity are finished first.
        // System.exit(0) then terminates the process, so no code after this line runs.
        mContext.finish();
        mContext.finishAffinity();
        System.exit(0);
    }

    private void findViewByIdOnLayout() {

        btnCancel = (ImageButton) findViewById(ResourceUtils.getId(mContext, "scc_xxnotice_btn_cancel"));
        btnConfirm = (ImageButton) findViewById(ResourceUtils.getId(mContext, "scc_xxnotice_btn_confirm"));
    }


    /**
     * 关闭对话框及进度框
     */
    private void dismissWithProgress() {
        Log.i("test", "关闭");
        super.dismiss();
        super.dismissProgressDialog();
        dismiss();
    }

    public void setPositiveOnClickListener(View.OnClickListener sureOnClickListener)
    {
        // A null button means the layout lookup found no view with that id. In that case the
        // default listener cannot be replaced, and only an error is logged.
        if (this.btnConfirm == null){
            Log.e("SCC", "初始化控件失败，请检查aar配置版本文件");
            return;
        }
        // A null listener leaves the current one, the default exit behaviour, in place. A non-null
        // one fully replaces it.
        if (sureOnClickListener != null)
        {
            this.btnConfirm.setOnClickListener(sureOnClickListener);
        }
    }

    public void setNegativeOnClickListener(View.OnClickListener cancelOnClickListener)
    {
        if (this.btnCancel == null){
            Log.e("SCC", "初始化控件失败，请检查aar配置版本文件");
            return;
        }
        // Same rule for cancel. A null argument keeps the default dismiss behaviour.
        if (cancelOnClickListener != null)
        {
            this.btnCancel.setOnClickListener(cancelOnClickListener);
        }
    }

}
