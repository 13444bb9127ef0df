package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.bean.NoticeBean;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.TapGameUtil;
import com.velvaro.sys.sdk.utils.UtilTools;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCCNoticeActvity extends Activity {

    /**
     * Set to this in onCreate before any view lookup; the listeners and the adapter use it to
     * resolve resource ids by name.
     */
    private Activity mContext;

    private ListView scc_activity_notice_listview;
    private NoticeAdapter noticeAdapter;
    /**
     * Filled in "generalList" order before the adapter is built, and the adapter is handed this
     * same list, so row i shows entry i.
     */
    private List<NoticeBean> dataNotice = new ArrayList<>();

    private ScrollView scc_activity_notice_listView_tv_sc;
    private TextView scc_activity_notice_listView_tv;

    private ImageView scc_activity_notice_close;

    private LinearLayout scc_activity_notice_vip_LL;
    private LinearLayout scc_activity_notice_vip_action;
    private View scc_activity_notice_vip_view;
    private LinearLayout scc_activity_notice_vip_copy;

    /**
     * Stays 0 when "vipAd" is absent or the JSON fails to parse, and that hides the VIP strip at
     * the end of onCreate.
     */
    private int vipAd = 0;
    /**
     * This and vipQQ keep their empty defaults when "vipAdlList" is missing or empty, because the
     * get calls throw and the catch skips the rest of the block.
     */
    private String vipContent = "";
    private String vipQQ = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides both the navigation bar and the status bar for this window.
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);

        // Locks this window to the orientation the activity from ElvoViaCenterSDK.getActivity()
        // currently has. If that orientation is neither landscape nor portrait, no request is
        // made.
        if (ElvoViaCenterSDK.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // land
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (ElvoViaCenterSDK.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // port
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        String data = getIntent().getStringExtra("data");
        JSONObject json = null;
        try {
            json = new JSONObject(data);
            // optInt returns 0 for a missing key, which has the same effect as an explicit 0.
            vipAd = json.optInt("vipAd", 0);
            JSONArray generalList = json.optJSONArray("generalList");
            if (generalList != null && generalList.length() > 0) {
                for (int i = 0; i < generalList.length(); i++) {
                    JSONObject jsonObject = generalList.getJSONObject(i);

                    NoticeBean noticeBean = new NoticeBean();
                    noticeBean.setMaxTitle(jsonObject.optString("maxTitle", ""));
                    noticeBean.setSmallTile(jsonObject.optString("smallTile", ""));
                    String content = jsonObject.optString("content", "");
                    // A non-empty smallTile is put before the content as a centred paragraph; for
                    // example, smallTile "A" with content "<p>B</p>" becomes the centred "A"
                    // paragraph followed by "<p>B</p>".
                    if (!noticeBean.getSmallTile().isEmpty()) {
                        noticeBean.setContent("<p style=\"text-align: center;\">" + noticeBean.getSmallTile() + "</p>" + content);
                    } else {
                        noticeBean.setContent(content);
                    }
                    dataNotice.add(noticeBean);
                }
            }


            // Only the first VIP entry is read. Notices added above are kept even if this line
            // throws.
            JSONObject vipjsonObject = json.getJSONArray("vipAdlList").getJSONObject(0);
            String vipsmallTile = vipjsonObject.optString("smallTile", "");
            String vipAdContent = vipjsonObject.optString("content", "");
            if (!vipsmallTile.isEmpty()) {
                vipContent = "<p style=\"text-align: center;\">" + vipsmallTile + "</p>" + vipAdContent;
            } else {
                vipContent = vipAdContent;
            }
            vipQQ = vipjsonObject.optString("serviceQQ", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        mContext = this;
        // Views, layouts and images are all looked up by resource name through ResourceUtils, so
        // the names must match the packaged resources.
        setContentView(ResourceUtils.getLayoutId(this, "scc_activity_notice"));

        // The cache dir and the global RichText flags are set before any RichText.from call below.
        RichText.initCacheDir(this);
        RichText.debugMode = true;
        RichText.toRgba = true;

        scc_activity_notice_vip_LL = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_vip_LL"));
        scc_activity_notice_vip_action = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_vip_action"));
        scc_activity_notice_vip_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the VIP button to its pressed image; a row click switches it back.
                scc_activity_notice_vip_action.setBackgroundResource(ResourceUtils.getMipmapId(mContext, "scc_vip_action_click"));
                // No row has index 10000 unless the list has more than 10000 entries, so after
                // this call every row draws the light background.
                noticeAdapter.setmSelect(10000);

                RichText.from(vipContent)
                        // 是否自动修复
                        .autoFix(false)
                        .scaleType(ImageHolder.ScaleType.none)
                        .urlClick(new OnUrlClickListener() {
                            @Override
                            public boolean urlClicked(String url) {
                                Log.e("jjjj", url);
                                if (url.startsWith("code://")) {
                                    Log.d("SCCNoticeActivity", url.replaceFirst("code://", ""));
                                    return true;
                                } else if (url.startsWith("http://taptap://taptap.cn/app?tab_name=review&")) {
                                    // The prefix is 46 characters long, so substring(53) drops it
                                    // and the next 7 characters, and passes the rest to TapTap as
                                    // the app id.
                                    String appid = url.substring(53, url.length());
                                    TapGameUtil.openReviewInTapTap(SCCNoticeActvity.this, appid);
                                    return true;
                                }
                                // Returning false marks the link as not handled by this listener.
                                return false;
                            }
                        })
                        // into方法内会进行初始化操作，所以说，这是最后一个调用的方法
                        .into(scc_activity_notice_listView_tv);
            }
        });
        scc_activity_notice_vip_view = findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_vip_view"));
        scc_activity_notice_vip_copy = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_vip_copy"));
        scc_activity_notice_vip_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies vipQQ with the label "QQ"; it is empty when no VIP entry was parsed.
                UtilTools.copy(mContext, vipQQ, "QQ");
            }
        });

        Window dialogWindow = this.getWindow(); // 得到对话框
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The integer division runs before the multiplication; for example, a 1920x1080 landscape
        // screen gives 1920/6*4.8 = 1536 wide and 1080/3*2.6 = 936 high.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (((mContext.getResources().getDisplayMetrics().widthPixels) / 6) * 4.8); // 宽度
            lp.height = (int) (((mContext.getResources().getDisplayMetrics().heightPixels) / 3) * 2.6); // 高度
            scc_activity_notice_vip_view.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scc_activity_notice_vip_copy.getLayoutParams();
            // The copy button is offset by a quarter of the window width, which is 384 px in the
            // 1536-px example.
            layoutParams.leftMargin = lp.width / 4;
            scc_activity_notice_vip_copy.setLayoutParams(layoutParams);
        } else {
            // A 1080x1920 portrait screen gives 1080/3*2.7 = 972 wide and 1920/3*2.1 = 1344 high.
            lp.width = (int) (((mContext.getResources().getDisplayMetrics().widthPixels) / 3) * 2.7); // 宽度
            lp.height = (int) (((mContext.getResources().getDisplayMetrics().heightPixels) / 3) * 2.1); // 高度
        }
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        scc_activity_notice_close = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_close"));
        scc_activity_notice_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scc_activity_notice_listView_tv_sc = (ScrollView) findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_listView_tv_sc"));
        scc_activity_notice_listView_tv = (TextView) findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_listView_tv"));
        // With no general notices the text view is left as the layout defines it, and the list is
        // empty.
        if (dataNotice.size() > 0) {
            // The first notice is drawn up front to match the adapter, which highlights row 0 at
            // first because mSelect starts at 0.
            RichText.from(dataNotice.get(0).getContent())
                    // 是否自动修复
                    .autoFix(false)
                    .scaleType(ImageHolder.ScaleType.none)
                    .urlClick(new OnUrlClickListener() {
                        @Override
                        public boolean urlClicked(String url) {
                            Log.e("jjjj", url);
                            if (url.startsWith("code://")) {
                                Log.d("SCCNoticeActivity", url.replaceFirst("code://", ""));
                                return true;
                            } else if (url.startsWith("http://taptap://taptap.cn/app?tab_name=review&")) {
                                String appid = url.substring(53, url.length());
                                TapGameUtil.openReviewInTapTap(SCCNoticeActvity.this, appid);
                                return true;
                            }
                            return false;
                        }
                    })
                    // into方法内会进行初始化操作，所以说，这是最后一个调用的方法
                    .into(scc_activity_notice_listView_tv);
        }

        scc_activity_notice_listview = (ListView) findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_listview"));
        // A row click restores the VIP button's normal image, draws that row's content into the
        // shared text view and scrolls back to the top.
        noticeAdapter = new NoticeAdapter(mContext, ResourceUtils.getLayoutId(mContext, "scc_activity_notice_item"), dataNotice, new NoticeAdapter.NoticeClickListener() {
            @Override
            public void onItemClick(int position, String value) {
                scc_activity_notice_vip_action.setBackgroundResource(ResourceUtils.getMipmapId(mContext, "scc_vip_action"));
                RichText.from(value)
                        // 是否自动修复
                        .autoFix(false)
                        .scaleType(ImageHolder.ScaleType.none)
                        .urlClick(new OnUrlClickListener() {
                            @Override
                            public boolean urlClicked(String url) {
                                Log.e("jjjj", url);
                                if (url.startsWith("code://")) {
                                    Log.d("SCCNoticeActivity", url.replaceFirst("code://", ""));
                                    return true;
                                } else if (url.startsWith("http://taptap://taptap.cn/app?tab_name=review&")) {
                                    String appid = url.substring(53, url.length());
                                    TapGameUtil.openReviewInTapTap(SCCNoticeActvity.this, appid);
                                    return true;
                                }
                                return false;
                            }
                        })
                        // into方法内会进行初始化操作，所以说，这是最后一个调用的方法
                        .into(scc_activity_notice_listView_tv);
                // Without this reset, a new notice would open at the previous notice's scroll
                // offset.
                scc_activity_notice_listView_tv_sc.scrollTo(0, 0);
            }
        });
        scc_activity_notice_listview.setAdapter(noticeAdapter);

        // Only 0 hides the strip; any other value keeps it visible.
        if (vipAd == 0) {
            scc_activity_notice_vip_LL.setVisibility(View.GONE);
        }
    }

    /**
     * Logs each URL and returns true, so the WebView does not load the URL itself.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("jjjj", url);
            return true;
        }
    }

    /**
     * Shows each notice's maxTitle as a row, marks the row at mSelect with the dark background and
     * the others with the light one, and sends clicks to the listener.
     */
    private static class NoticeAdapter extends ArrayAdapter<NoticeBean> {

        private int resourceId;

        /**
         * Stored as the row's tag, so a recycled row skips the two findViewById lookups.
         */
        class ViewHolder {
            LinearLayout scc_activity_notice_item_LL;
            TextView scc_activity_notice_item_tv;
        }

        private Context mcontext;
        private NoticeClickListener listener;

        public NoticeAdapter(Context context, int textViewResourceId, List<NoticeBean> objects, NoticeClickListener noticeClickListener) {
            super(context, textViewResourceId, objects);
            mcontext = context;
            resourceId = textViewResourceId;
            listener = noticeClickListener;
        }

        /**
         * Changed by row clicks and by setmSelect; each change is followed by notifyDataSetChanged
         * so the rows redraw.
         */
        int mSelect = 0;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final NoticeBean item = getItem(position);
            ViewHolder viewHolder;
            // A null convertView means a new row is inflated; otherwise a recycled row and its
            // holder are reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.scc_activity_notice_item_LL = (LinearLayout) convertView.findViewById(ResourceUtils.getId(mcontext, "scc_activity_notice_item_LL"));
                viewHolder.scc_activity_notice_item_tv = (TextView) convertView.findViewById(ResourceUtils.getId(mcontext, "scc_activity_notice_item_tv"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.scc_activity_notice_item_tv.setText(item.getMaxTitle());
            // The listener is set on every bind because a recycled row may have held another
            // position; position and item are captured for this bind.
            viewHolder.scc_activity_notice_item_LL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored before the redraw so that the highlight moves to the
                    // clicked row.
                    mSelect = position;
                    if (listener != null) {
                        listener.onItemClick(position, item.getContent());
                    }
                    NoticeAdapter.this.notifyDataSetChanged();
                }
            });

            // Both branches set a background because a recycled row keeps whatever background it
            // had last.
            if (mSelect == position) {
                viewHolder.scc_activity_notice_item_LL.setBackgroundResource(ResourceUtils.getDrawableId(mcontext, "sc_button_dark_blue"));
            } else {
                viewHolder.scc_activity_notice_item_LL.setBackgroundResource(ResourceUtils.getDrawableId(mcontext, "sc_button_light_blue"));
            }
            return convertView;
        }

        /**
         * Lets the activity move or clear the highlight from outside, and redraws the rows right
         * away.
         */
        public void setmSelect(int mSelect) {
            this.mSelect = mSelect;
            notifyDataSetChanged();
        }

        /**
         * Receives the clicked position and that row's content string.
         */
        interface NoticeClickListener {
            void onItemClick(int position, String value);
        }
    }
}
