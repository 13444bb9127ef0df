/*
 * Shows an announcement made of images inside a themed, title-less dialog. The dialog closes
 * through its close image or the back key, but not by tapping outside it. Images come from the
 * layout. setSpecialImgByXiaoYao can swap in other title and message images, which it looks up by
 * resource name. It only works after the constructor, because it writes into the image views that
 * initView looked up.
 */
package com.velvaro.sys.sdk.viewlibs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.velvaro.sys.sdk.dialog.SCCBaseDialog;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.widget.SCCBaseFunction;

public class SCCXXNoticeDialog extends SCCBaseDialog {

    public Activity mContext;
    private SCCBaseFunction SCCBaseFunction;
    /**
     * These views are package-private and filled by findViewByIdOnLayout. They stay null if the
     * layout lacks the named ids.
     */
    ImageView imgCloseX;
    ImageView imgMsgContext;
    ImageView imgTitle;

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//背景透明
        setCanceledOnTouchOutside(false);
    }

    public SCCXXNoticeDialog(Activity context) {
        // The themed constructor of the base class is used. The style is resolved by name, so a
        // missing "scc_theme" resource changes how the dialog looks.
        super(context, ResourceUtils.getStyleId(context,"scc_theme"));
        mContext = context;
        initWindow();
        setContentView(ResourceUtils.getLayoutId(context, "scc_xxnotice_dialog"));
        // Back-key cancel is allowed, while initWindow has already disabled closing on an outside
        // touch.
        setCancelable(true);
        SCCBaseFunction = new SCCBaseFunction();
        initView();
    }

    public void setSpecialImgByXiaoYao()
    {
        Log.i("SCC","=逍遥=");
        // getMipmapId returns 0 when no mipmap of that name exists. In that case the layout's
        // default image stays in place and only an error is logged.
        int mipmapTitleR = ResourceUtils.getMipmapId(mContext,"scc_xxnotice_titleggao");
        if( mipmapTitleR != 0 ){
            imgTitle.setImageResource(mipmapTitleR);
        }
        else
            Log.e("SCC","imgTitle mipmap资源不存在：scc_xxnotice_titleggao");

        int mipmapMsgR = ResourceUtils.getMipmapId(mContext,"scc_xxnotice_ggao");

        if( mipmapMsgR != 0 ){
            imgMsgContext.setImageResource(mipmapMsgR);
        }
        else
            Log.e("SCC","imgMsgContext mipmap资源不存在：scc_xxnotice_ggao");
    }


    private void initView() {
        findViewByIdOnLayout();
        imgCloseX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    private void findViewByIdOnLayout() {

        imgCloseX = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_xxnotice_close"));
        imgTitle = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_xxnotice_title_image"));
        imgMsgContext = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_xxnotice_announcement_image"));

    }

    /**
     * 关闭对话框及进度框
     */
    private void dismissWithProgress() {
        Log.i("test", "关闭");
        // Closes the dialog and any progress dialog held by the base class.
        super.dismiss();
        super.dismissProgressDialog();
        dismiss();
    }

}
