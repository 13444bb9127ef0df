// Stand-in for the bytedance AppLog SDK's com.bytedance.applog.game.GameReportHelper. The game
// events are not sent anywhere: each is logged and kept in a list that tests read with
// GameReportHelper.events().
package com.bytedance.applog.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GameReportHelper {

    private static final List<String> events = new ArrayList<>();

    private static void record(String event) {
        synchronized (events) {
            events.add(event);
        }
        Log.i("GameReportHelper", event);
    }

    /**
     * The events reported so far, oldest first (a copy), e.g. "onEventRegister(wechat, true)" or
     * "onEventPurchase(gift, name, 商品ID, 1, wechat, ¥, true, 6)".
     */
    public static List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        record("onEventRegister(" + method + ", " + isSuccess + ")");
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        record("onEventPurchase(" + type + ", " + name + ", " + id + ", " + num + ", " + channel + ", "
                + currency + ", " + isSuccess + ", " + amount + ")");
    }
}
