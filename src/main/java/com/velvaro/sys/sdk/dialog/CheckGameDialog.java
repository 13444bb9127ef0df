/*
 * A frameless, centered update prompt that the user cannot cancel with back or outside taps, so it
 * closes only through its "no" and "yes" views. onAttach keeps the host activity and sets the
 * theme, and onCreateView inflates the layout by resource name and routes both views to onClick.
 * "No" just dismisses. "Yes" hands an app id and web URL to TapGameUtil, taken from the server
 * values in SConsts when either is set and from the game config otherwise, then dismisses.
 */
package com.velvaro.sys.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.TapGameUtil;

public class CheckGameDialog extends DialogFragment implements View.OnClickListener{
	private TextView   scc_check_game_no;
	private TextView   scc_check_game_yes;
	
	private Context mcontext;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// setStyle only takes effect before the dialog is created, and onAttach runs before that.
		setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtils.getStyleId(activity,"scc_theme"));
		// Kept as a Context, but onClick casts it back to Activity for TapGameUtil.
		mcontext = activity;
	}
	
	
	@Override
	public void onStart()
	{
	    super.onStart();

	    //大小自适应
	    Dialog dialog = getDialog();
		dialog.getWindow().setGravity(Gravity.CENTER);
	    // WRAP_CONTENT lets the window take its size from the inflated layout.
	    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);	

		// Layout and view ids are looked up by name at runtime through ResourceUtils, not through
		// R constants.
		View view = inflater.inflate(ResourceUtils.getLayoutId(mcontext,"scc_check_game_dialog"), container);
		
		scc_check_game_no   = (TextView)view.findViewById(ResourceUtils.getId(mcontext,"scc_check_game_no"));
		scc_check_game_no.setOnClickListener(this);
		
		scc_check_game_yes  = (TextView)view.findViewById(ResourceUtils.getId(mcontext,"scc_check_game_yes"));
		scc_check_game_yes.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		
		// The clicked id is compared with the id resolved from the same name used to wire the
		// listener.
		if (v.getId()==ResourceUtils.getId(mcontext,"scc_check_game_no")) {
			dismiss();
		}
		else if (v.getId()==ResourceUtils.getId(mcontext,"scc_check_game_yes")) {
			Log.i("sclog", "点击更新TapUrl :" + SConsts.TapUrl);
			Log.i("sclog", "点击更新TapurlID :" + SConsts.TapurlID);
			
			// Config values are used only when both server fields are empty; if either one is set,
			// both server fields are passed, even if the other is empty.
			if (TextUtils.isEmpty(SConsts.TapUrl) && TextUtils.isEmpty(SConsts.TapurlID)) {
				Log.i("sclog", "点击更新TapurlID都为空 去读取配置文件:" + SConsts.TapurlID);			
				TapGameUtil.updateGameAndFailToWebInTapTap((Activity)mcontext,SCC_GameCofigUtil.get_ELVOVIA_TAP_APPID(mcontext),SCC_GameCofigUtil.get_ELVOVIA_TAP_WEB(mcontext));
				dismiss();
			}
			else {
				Log.i("sclog", "点击更新TapurlID不为空，使用服务器端");
				TapGameUtil.updateGameAndFailToWebInTapTap((Activity)mcontext,SConsts.TapurlID,SConsts.TapUrl);
				dismiss();
			}
		}
	}	
}
