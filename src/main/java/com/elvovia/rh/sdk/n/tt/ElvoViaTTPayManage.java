/*
 * Persists pending orders as one JSON array string under a single SharedPreferences key and checks
 * them against the pay-state server. addOrder, getOrderList and removeOrder are synchronized on
 * the instance and each works on the whole array, so a change is a full read, modify and commit.
 * goCheckOrder takes a snapshot of the list on a new thread and calls checkOrder for each order in
 * turn. A paid order is removed before its listeners hear of it, so overlapping checks report it
 * once; other states leave it kept for the next check.
 */
package com.elvovia.rh.sdk.n.tt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;
import com.elvovia.rh.sdk.h.SCTrustHttp;
import com.elvovia.rh.sdk.i.IElvoViaPayStateByGone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders kept for toutiao purchase reporting. ElvoViaVPay.pay keeps each order while toutiao
 * reporting is on (as JSON in SharedPreferences); goCheckOrder asks the server whether each kept order is paid, and a paid
 * order leaves the list and is reported to the OnPayResultListener and to ElvoViaVSDK's
 * IElvoViaPayStateByGone.
 */
public class ElvoViaTTPayManage {
    private static final String TAG = "SCCTT";
    private static final String PAY_STATE_URL = "https://sdk.vendor.example/pay/getPayState.html";
    private static final String SP_NAME = "elvovia_tt_pay_orders";
    private static final String SP_KEY = "orders";

    private static ElvoViaTTPayManage instance;
    /**
     * Null means results go only to the IElvoViaPayStateByGone held by ElvoViaVSDK.
     */
    private OnPayResultListener onPayResultListener;

    /**
     * Told the state of each kept order goCheckOrder asks about (on goCheckOrder's worker thread).
     */
    public interface OnPayResultListener {
        void PayResultBySuc(ElvoViaPayParamsBean bean);

        void PayResultByFailed(ElvoViaPayParamsBean bean);

        void PayResultByexception(ElvoViaPayParamsBean bean);
    }

    public static ElvoViaTTPayManage getInstance() {
        if (instance == null) {
            synchronized (ElvoViaTTPayManage.class) {
                if (instance == null) {
                    instance = new ElvoViaTTPayManage();
                }
            }
        }
        return instance;
    }

    public void setOnPayResultListener(OnPayResultListener onPayResultListener) {
        this.onPayResultListener = onPayResultListener;
    }

    /**
     * The order id the server knows the order by: the CP order id, or the extension when it is
     * null (as the purchase report asks getOrderIsReport).
     */
    private static String orderIdOf(ElvoViaPayParamsBean bean) {
        // E.g. orderID null and extension "e1" gives "e1"; orderID "o1" wins whatever the
        // extension is; both null gives null.
        return bean.getOrderID() == null ? bean.getExtension() : bean.getOrderID();
    }

    /**
     * Keeps an order until the server says it is paid.
     */
    public synchronized void addOrder(Context context, ElvoViaPayParamsBean bean) {
        // Duplicates are not checked: adding the same id twice keeps two entries, and each
        // removeOrder call takes out only the first match.
        List<ElvoViaPayParamsBean> orders = getOrderList(context);
        orders.add(bean);
        saveOrderList(context, orders);
    }

    /**
     * @return the kept orders, oldest first (empty when none)
     */
    public synchronized List<ElvoViaPayParamsBean> getOrderList(Context context) {
        List<ElvoViaPayParamsBean> orders = new ArrayList<>();
        // A missing key reads as an empty array, so the first call returns an empty list.
        String text = prefs(context).getString(SP_KEY, "[]");
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                orders.add(fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Log.e(TAG, "kept orders unreadable: " + e.getMessage());
        }
        return orders;
    }

    /**
     * Removes the kept order with the same order id.
     *
     * @return true when it was still kept
     */
    private synchronized boolean removeOrder(Context context, ElvoViaPayParamsBean bean) {
        String orderId = orderIdOf(bean);
        List<ElvoViaPayParamsBean> orders = getOrderList(context);
        for (int i = 0; i < orders.size(); i++) {
            String kept = orderIdOf(orders.get(i));
            // Null-safe comparison, so two orders whose orderID and extension are both null match
            // each other.
            if (kept == null ? orderId == null : kept.equals(orderId)) {
                // The save happens inside the lock before returning, so a concurrent check then
                // sees the order gone and its removeOrder returns false.
                orders.remove(i);
                saveOrderList(context, orders);
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the server (getPayState) for the state of every kept order, off the main thread.
     * state 1: the order leaves the list and is reported paid; another state: reported failed
     * (the order stays kept); no answer or bad JSON: reported as an exception.
     */
    public void goCheckOrder(final Context context) {
        // The application context is kept rather than the one passed in, because the thread
        // outlives this call and would otherwise hold on to an activity.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A snapshot: orders added while the thread runs wait for the next goCheckOrder,
                // and each order waits for the blocking HTTP call of the one before it.
                List<ElvoViaPayParamsBean> orders = getOrderList(appContext);
                for (ElvoViaPayParamsBean bean : orders) {
                    checkOrder(appContext, bean);
                }
            }
        }).start();
    }

    private void checkOrder(Context context, ElvoViaPayParamsBean bean) {
        // Read once per order, so a goPay set on ElvoViaVSDK after this point only receives
        // results for later orders.
        IElvoViaPayStateByGone goPay = ElvoViaVSDK.getInstance().getGoPay();
        Map<String, String> params = new HashMap<>();
        params.put("appID", "" + ElvoViaVSDK.getInstance().getAppID());
        params.put("channelID", "" + ElvoViaVSDK.getInstance().getCurrChannel());
        params.put("orderId", "" + orderIdOf(bean));
        // httpGet returns an empty string on any failure, and parsing that throws JSONException,
        // so a network error ends in the exception branch.
        String result = SCTrustHttp.httpGet(PAY_STATE_URL, params);
        Log.e(TAG, "getPayState " + orderIdOf(bean) + " : " + result);
        try {
            JSONObject json = new JSONObject(result);
            // A missing state counts as 0 and falls to the failed branch; e.g. {"state":2} reports
            // failed and the order stays kept.
            if (json.optInt("state", 0) == 1) {
                if (!removeOrder(context, bean)) {
                    // another check already reported this order
                    return;
                }
                if (onPayResultListener != null) {
                    onPayResultListener.PayResultBySuc(bean);
                }
                if (goPay != null) {
                    goPay.getPayResultBySuc(bean);
                }
            } else {
                // The order is not removed, so every later check asks about it again until the
                // server answers state 1.
                if (onPayResultListener != null) {
                    onPayResultListener.PayResultByFailed(bean);
                }
                if (goPay != null) {
                    goPay.getPayResultByFailed(bean);
                }
            }
        } catch (JSONException e) {
            // Both listeners hear of the exception, and the order stays kept for the next check.
            if (onPayResultListener != null) {
                onPayResultListener.PayResultByexception(bean);
            }
            if (goPay != null) {
                goPay.getPayResultByErrCatch(e);
            }
        }
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private void saveOrderList(Context context, List<ElvoViaPayParamsBean> orders) {
        JSONArray array = new JSONArray();
        try {
            for (ElvoViaPayParamsBean bean : orders) {
                array.put(toJson(bean));
            }
        } catch (JSONException e) {
            // If one order fails to convert, the orders before it are still saved and the rest are
            // dropped.
            Log.e(TAG, "order not kept: " + e.getMessage());
        }
        // commit writes to storage before returning; since the callers hold the lock, the whole
        // read-modify-write is finished when they return.
        prefs(context).edit().putString(SP_KEY, array.toString()).commit();
    }

    private static JSONObject toJson(ElvoViaPayParamsBean bean) throws JSONException {
        JSONObject json = new JSONObject();
        // Only these nine fields are stored; the fields without getters in ElvoViaPayParamsBean
        // are lost when an order is kept.
        json.put("orderID", bean.getOrderID());
        json.put("extension", bean.getExtension());
        json.put("price", bean.getPrice());
        json.put("productName", bean.getProductName());
        json.put("productDesc", bean.getProductDesc());
        json.put("serverId", bean.getServerId());
        json.put("serverName", bean.getServerName());
        json.put("roleId", bean.getRoleId());
        json.put("roleName", bean.getRoleName());
        return json;
    }

    private static ElvoViaPayParamsBean fromJson(JSONObject json) {
        ElvoViaPayParamsBean bean = new ElvoViaPayParamsBean();
        bean.setOrderID(optNullable(json, "orderID"));
        bean.setExtension(optNullable(json, "extension"));
        // A missing price comes back as 0.
        bean.setPrice(json.optInt("price", 0));
        bean.setProductName(optNullable(json, "productName"));
        bean.setProductDesc(optNullable(json, "productDesc"));
        bean.setServerId(optNullable(json, "serverId"));
        bean.setServerName(optNullable(json, "serverName"));
        bean.setRoleId(optNullable(json, "roleId"));
        bean.setRoleName(optNullable(json, "roleName"));
        return bean;
    }

    /**
     * A value that was null when kept (JSONObject.put drops it) comes back null, not "".
     */
    private static String optNullable(JSONObject json, String key) {
        // isNull is true both for an absent key and for a JSON null, so either case reads back as
        // null instead of optString's empty string.
        return json.isNull(key) ? null : json.optString(key);
    }
}
