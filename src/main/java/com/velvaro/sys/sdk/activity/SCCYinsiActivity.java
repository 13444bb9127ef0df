/*
 * Gates the game's launch behind a privacy-consent dialog. When the "isfirstYS" preference is
 * still true, a YSHttpTask asks the server whether to show the dialog. A "data" value of "0"
 * reveals it, any other value goes straight to the game activity, and an empty or unparsable reply
 * reveals it through onFinish. Agreeing stores consent and starts the game activity named by
 * SCC_GameCofigUtil; disagreeing ends the process. Once consent is stored, later launches skip
 * both the dialog and the request.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpRequest;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//隐私对话框
public class SCCYinsiActivity extends Activity implements View.OnClickListener {
    /**
     * Opened in onCreate before any click can reach onClick, which writes consent through it.
     */
    SharedPreferences sp = null;
    private LinearLayout scc_activity_yinsi_all_ll, scc_activity_yinsi_LL, scc_activity_yinsi_tv_disagree, scc_activity_yinsi_tv_agree;
    private TextView scc_activity_yinsi_tv;
    /**
     * Policy and service agreement addresses. initText builds them from the channel value, and the
     * link spans read them when tapped.
     */
    public String SCCSWLoginXieByYinSi = "";
    public String SCCSWLoginXieByService = "";
    /**
     * Set only when the policy request returns an empty, null or unreadable body. onFinish then
     * shows the dialog anyway.
     */
    private boolean resultIsNull = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        decorView.setSystemUiVisibility(uiOptions);
        setContentView(ResourceUtils.getLayoutId(this, "scc_activity_yinsi"));
        // 获取Window对象
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        //setup size
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Integer division happens first: a width of 1920 gives 1920/6 = 320, times 3 = 960
            // px, and a height of 1080 gives 1080 × 0.75 = 810 px.
            lp.width = (getResources().getDisplayMetrics().widthPixels / 6) * 3;
            lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.75);
        } else {
            // Portrait example: a width of 1080 gives 1080/3 = 360, times 2.5 = 900 px, and a
            // height of 1920 gives 640 × 1.75 = 1120 px.
            lp.width = (int) ((getResources().getDisplayMetrics().widthPixels / 3) * 2.5);
            lp.height = (int) ((getResources().getDisplayMetrics().heightPixels / 3) * 1.75);
        }
        //设置窗口高度和宽度
        window.setAttributes(lp);
        scc_activity_yinsi_all_ll = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_activity_yinsi_all_ll"));
        // The whole dialog stays hidden until the server reply, or the lack of one, decides
        // whether to show it.
        scc_activity_yinsi_all_ll.setVisibility(View.GONE);
        scc_activity_yinsi_LL = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_activity_yinsi_LL"));
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The inner panel is slightly narrower than the window: in landscape a width of 1920
            // gives 320 × 2.5 = 800 px against the 960 px window.
            scc_activity_yinsi_LL.setLayoutParams(new LinearLayout.LayoutParams(
                    (int) ((getResources().getDisplayMetrics().widthPixels / 6) * 2.5), (int) (getResources().getDisplayMetrics().heightPixels * 0.75)));
        } else {
            // Portrait example: a width of 1080 gives 360 × 2.45 = 882 px against 900, and a
            // height of 1920 gives 640 × 1.7 = 1088 px against 1120.
            scc_activity_yinsi_LL.setLayoutParams(new LinearLayout.LayoutParams(
                    (int) ((getResources().getDisplayMetrics().widthPixels / 3) * 2.45), (int) ((getResources().getDisplayMetrics().heightPixels / 3) * 1.7)));
        }

        scc_activity_yinsi_tv = (TextView) findViewById(ResourceUtils.getId(this, "scc_activity_yinsi_tv"));

        scc_activity_yinsi_tv_disagree = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_activity_yinsi_tv_disagree"));
        scc_activity_yinsi_tv_disagree.setOnClickListener(this);

        scc_activity_yinsi_tv_agree = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_activity_yinsi_tv_agree"));
        scc_activity_yinsi_tv_agree.setOnClickListener(this);
        // The text and links are built before the request starts, so they are ready when the
        // dialog is revealed.
        initText(SCCYinsiActivity.this, scc_activity_yinsi_tv);

        sp = getSharedPreferences("scc_yinsi_info",
                Context.MODE_PRIVATE);

        // A missing key counts as a first run.
        Boolean isfirstYS = sp.getBoolean("isfirstYS", true);
        if (!isfirstYS) {
            // Consent is already stored, so the game activity named in the game config starts and
            // this one closes without any request.
            String game_actvity = SCC_GameCofigUtil.getElvoviaGameActvity(SCCYinsiActivity.this);
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), game_actvity);
            startActivity(intent);
            finish();
        } else {
            //每一次显示的时候，都需要向服务器请求是否需要进行显示隐私政策的对话框
            YSHttpTask ysHttpTask = new YSHttpTask("http://sdk.vendor.example/api/isOpenPolicy.html", null, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject json, String msg) throws JSONException {
                    // A "data" value of "0" means the dialog should be shown, so the hidden root
                    // becomes visible.
                    scc_activity_yinsi_all_ll.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(final String code, final String errorMsg) {
                    // Any other data value skips the dialog and launches the game without storing
                    // consent, so the check runs again on the next launch.
                    String game_actvity = SCC_GameCofigUtil.getElvoviaGameActvity(SCCYinsiActivity.this);
                    Intent intent = new Intent();
                    intent.setClassName(getPackageName(), game_actvity);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFinish() {
                    // onFinish also runs after onSuccess and onFailure, but resultIsNull is still
                    // false then, so it only acts on an empty or non-JSON response.
                    if (resultIsNull) {
                        scc_activity_yinsi_all_ll.setVisibility(View.VISIBLE);
                    }
                }
            });
            // execute runs doInBackground off the main thread, while onPreExecute and
            // onPostExecute, and with them every listener callback, run on the main thread.
            ysHttpTask.execute();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getId(this, "scc_activity_yinsi_tv_disagree")) {
            // Declining stores nothing and ends the process, so the first-run path runs again on
            // the next launch.
            finish();
            System.exit(0);
        } else if (view.getId() == ResourceUtils.getId(this, "scc_activity_yinsi_tv_agree")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isfirstYS", false);
            // commit writes synchronously, so consent is saved before the game activity starts.
            editor.commit();
            String game_actvity = SCC_GameCofigUtil.getElvoviaGameActvity(SCCYinsiActivity.this);
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), game_actvity);
            startActivity(intent);
            finish();
        }


    }

    public void initText(final Context context, TextView textView) {
        // Both addresses end with the channel value from the game config followed by ".do".
        SCCSWLoginXieByYinSi = "https://sdk.vendor.example" + "//api/protocol_as_yinsi/" +
                SCC_GameCofigUtil.get_ELVOVIA_Channel(this) + ".do";
        SCCSWLoginXieByService = "https://sdk.vendor.example" + "//api/protocol_as_user/" +
                SCC_GameCofigUtil.get_ELVOVIA_Channel(this) + ".do";

        String content_one = "\t\t\t\t为了向你提供即时服务，相关渠道会需要授权相关权限信息，";
        String content_two = "包括但不限于:内容分享等服务，并且需要收集相应设备信息，";
        String content_three = "操作日志等，您可以在\"设置\"中查看、变更、删除个人信息并";
        String content_four = "管理你的授权。请务必审核阅读，充分理解“服务协议\"和“隐";
        String content_five = "私政策\"各条款，可以阅读《服务协议》和《隐私协议》了";
        String content_six = "解详细信息。";

        String content_seven = "\t\t\t\t如你同意,请点击下方的\"同意并继续\"开始接受我们的服务。";
        String lineBreak = "\n";

        String game_one = "进入游戏时，以下两个权限有助于方便您的游戏体验：";
        String game_two = "\t1、存储权限：获取后可自动保存您注册的账号密码，以及账号密码截图信息，以避免日后您账号密码的丢失。";
        String game_three = "\t2、电话权限：获取后可自动识别您的手机号码，使用您的手机号码一键注册，方便快捷。";

        String game_four = "除以上用处外，不用其他用途，请放心游戏。";
        // The pieces are joined with single newlines, and the span offsets below index into this
        // exact string. Editing any text before an offset shifts it, and the offsets must then be
        // recomputed.
        String content = content_one + content_two + content_three + content_four + content_five
                + content_six + lineBreak + content_seven + lineBreak + lineBreak + game_one + lineBreak + game_two + lineBreak
                + game_three + lineBreak + game_four;

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(content);
        // 《服务协议》
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SCCYinsiActivity.this, SCCWebViewActivity.class);
                intent.putExtra("urls", SCCSWLoginXieByService);
                startActivity(intent);
            }
        };
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#EB4174"));
        // 127 to 133 are half-open character positions in content. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // the span from growing when text is inserted at its edges.
        style.setSpan(clickableSpan2, 127, 133, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan2, 127, 133, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the text to ClickableSpan.onClick; without it the
        // spans would only be coloured.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Each setText call applies the builder with the spans added so far, so the final call
        // shows all of them.
        textView.setText(style);

        // 《隐私协议》
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SCCYinsiActivity.this, SCCWebViewActivity.class);
                // This span opens the privacy address, the second of the two links.
                intent.putExtra("urls", SCCSWLoginXieByYinSi);
                startActivity(intent);
            }
        };
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#EB4174"));
        // The privacy span starts at 134, one character after the service span ends.
        style.setSpan(clickableSpan3, 134, 140, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan3, 134, 140, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);

        // 存储权限
        ClickableSpan clickableSpan = null;
        // The storage permission label gets the same highlight colour as the links.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#EB4174"));
        style.setSpan(clickableSpan, 210, 214, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan, 210, 214, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);


        // 电话权限
        ClickableSpan clickableSpan4 = null;
        // The phone permission label gets the same highlight colour, at offsets 261 to 265.
        ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(Color.parseColor("#EB4174"));
        style.setSpan(clickableSpan4, 261, 265, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan4, 261, 265, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);

    }

    /**
     * One-shot AsyncTask that posts channelId and gameId to the given URL, calls onSuccess or
     * onFailure from the reply, then onFinish. A reply that is empty or fails to parse as JSON
     * sets resultIsNull before onFinish. As an inner class, it writes the activity's resultIsNull
     * directly.
     */
    public class YSHttpTask extends AsyncTask<Void, Void, String> {
        //访问地址
        private String url;
        //请求参数
        private Map<String, String> params;
        //接口回调监听
        private SCCHttpListener listener;

        public YSHttpTask(String url, Map<String, String> params, SCCHttpListener listener) {
            this.url = url;
            this.params = params;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (listener != null) {
                // onStart runs on the main thread before the request is sent.
                listener.onStart();
            }
            // A null map is replaced so that the two ids can always be added; a map passed by the
            // caller is changed in place.
            if (params == null) {
                params = new HashMap<>();
            }
            params.put("channelId",
                    SCC_GameCofigUtil.get_ELVOVIA_Channel(SCCYinsiActivity.this));
            params.put("gameId",
                    SCC_GameCofigUtil.get_ELVOVIA_APPID(SCCYinsiActivity.this));
        }

        @Override
        protected String doInBackground(Void... voids) {
            String response = null;
            // params cannot be null here, because onPreExecute has already run.
            Log.e("YISI", "url : " + url + " - " + params.toString());

            try {
                // Read and connect limits are 30 seconds each, and a timeout or any other
                // exception is logged and leaves response null.
                SCCHttpRequest request = SCCHttpRequest.post(url).readTimeout(30000).connectTimeout(30000).form(params);
                boolean ok = request.ok();
                // A non-OK status or an empty body also yields null, which onPostExecute treats
                // the same as a failed request.
                if (ok) {
                    String body = request.body();
                    if (!TextUtils.isEmpty(body)) {
                        response = body;
                    }
                }
            } catch (Exception e) {
                Log.e("YISI", "Exception : " + e.getMessage());
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e("YISI", "HttpTask_url= " + url);
            Log.e("YISI", "HttpTask_params= " + params.toString());
            Log.e("YISI", "HttpTask_response= " + response);
            // Builds a query-style string only for the log: a map printed as {channelId=5,
            // gameId=7} becomes channelId=5&gameId=7.
            String paramList = params.toString().substring(1, params.toString().length() - 1);
            String query = paramList.replaceAll(", ", "&");
            Log.e("YISI", "HttpTask_url: " + url + "?" + query);
            // An empty or null reply marks resultIsNull and calls onFinish early; the return stops
            // onFinish from running a second time below.
            if (TextUtils.isEmpty(response)) {
                if (listener != null) {
                    resultIsNull = true;
                    listener.onFinish();
                }
                return;
            }
            try {
                JSONObject json = new JSONObject(response);
                Log.e("YISI", "json= " + json);
                // The decision comes from the "data" field, held here in a variable named code.
                // optString turns a numeric 0 into "0", so both 0 and "0" select onSuccess.
                String code = json.optString("data", "");
                String msg = json.optString("msg", "");
                Log.e("YISI", "data= " + code + " msg= " + msg);
                // An empty msg is replaced with a fixed network-error text before it reaches the
                // listener.
                msg = StringUtils.isEmpty(msg) ? "网络异常，请稍后再试" : msg;
                if (TextUtils.equals(code, "0")) {
                    if (listener != null) {
                        listener.onSuccess(json, msg);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(code, msg);
                    }
                }
            } catch (Exception e) {
                // Unparsable JSON, or an exception thrown from onSuccess or onFailure, lands here,
                // and resultIsNull makes the following onFinish reveal the dialog.
                e.printStackTrace();
                resultIsNull = true;
                Log.e("YISI", "HttpTask_url=" + e.getStackTrace());
                Log.e("YISI", "HttpTask_url=" + e.getMessage());
            }
            // Reached after success, after failure and after the exception above; only the early
            // return for an empty reply skips it.
            if (listener != null) {
                listener.onFinish();
            }

        }


    }
}
