/*
 * Shows a non-cancelable alert titled "提示" with an HTML message and a single confirm button that
 * runs the caller's listener. Links in the HTML can be tapped. Both overloads share the static
 * lastClickTime, so a call that comes within 1000 ms of the last accepted call, from either
 * overload, is silently ignored. The first overload builds on the SDK's current activity, and the
 * second on a context the caller supplies.
 */
package com.velvaro.sys.sdk.viewlibs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;

import java.util.Calendar;

/**
 * 提示框
 */
public class SCCUn18AgeShowAlterDialog
{
	//允许时间差
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	/**
	 * Time of the last call that actually showed a dialog. Rejected calls do not update it.
	 */
	private static long lastClickTime = 0;

	public static void show(String msg, DialogInterface.OnClickListener okClick)
	{
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// The gap must be strictly greater than 1000 ms. For example, if the last dialog was shown
		// at t=5000, calls at 5800 and 6000 are dropped, while one at 6001 shows a new dialog.
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;


			AlertDialog.Builder builder = new AlertDialog.Builder(ElvoViaCenterSDK.getActivity());


			LinearLayout m_LinearLayout = new LinearLayout(ElvoViaCenterSDK.getActivity());
			m_LinearLayout.setOrientation(LinearLayout.VERTICAL);
			m_LinearLayout.setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			                                                                       LinearLayout.LayoutParams.MATCH_PARENT);
			// setMargins takes raw pixels, so this 20 px margin looks narrower on dense screens.
			layoutParams.setMargins(20, 20, 20, 20);
			m_LinearLayout.setLayoutParams(layoutParams);

			//创建TextView
			TextView textView = new TextView(ElvoViaCenterSDK.getActivity());
			// Turning off auto-linking means only explicit anchor tags in the HTML become links.
			// The LinkMovementMethod set below is what makes those links respond to taps.
			textView.setAutoLinkMask(0);
			textView.setLinksClickable(true);

			final Spanned spName = Html.fromHtml(msg);

			textView.setSingleLine(false);
			textView.setTextColor(Color.BLACK);
			textView.setText(spName);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setLayoutParams(layoutParams);



			m_LinearLayout.addView(textView);
			builder.setView(m_LinearLayout);
			builder.setPositiveButton("确 定", okClick);
			builder.setTitle("提示");
			// The user cannot close the alert with the back button. Only the confirm button, with
			// okClick, closes it.
			builder.setCancelable(false);
			builder.show();
		}
	}
	public static void show(Context  activity ,String msg, DialogInterface.OnClickListener okClick)
	{
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// Same throttle and the same shared timestamp as the other overload, so calls to the two
		// overloads also suppress each other.
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;


			AlertDialog.Builder builder = new AlertDialog.Builder(activity);


			LinearLayout m_LinearLayout = new LinearLayout(activity);
			m_LinearLayout.setOrientation(LinearLayout.VERTICAL);
			m_LinearLayout.setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			                                                                       LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(20, 20, 20, 20);
			m_LinearLayout.setLayoutParams(layoutParams);

			//创建TextView
			TextView textView = new TextView(activity);
			textView.setAutoLinkMask(0);
			textView.setLinksClickable(true);

			final Spanned spName = Html.fromHtml(msg);

			textView.setSingleLine(false);
			textView.setTextColor(Color.BLACK);
			textView.setText(spName);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setLayoutParams(layoutParams);



			m_LinearLayout.addView(textView);
			builder.setView(m_LinearLayout);
			builder.setPositiveButton("确 定", okClick);
			builder.setTitle("提示");
			builder.setCancelable(false);
			builder.show();
		}
	}

}
