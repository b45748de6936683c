/*
 * getInstance creates the one instance lazily under the class lock. Product id, channel and
 * version name stay empty until init, and a later init replaces them for every event tracked after
 * it.
 */
package com.example;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风控中心：保存闪屏交来的产品id、渠道和版本号，埋点事件带上这三项写成日志中的一行。
 */
public class HGRiskControlSystemCenter {

    public static final String TAG = "HGRiskControlSystem";

    private static HGRiskControlSystemCenter instance;

    private String productId = "";
    private String channel = "";
    private String versionName = "";

    public static synchronized HGRiskControlSystemCenter getInstance() {
        if (instance == null) {
            instance = new HGRiskControlSystemCenter();
        }
        return instance;
    }

    public void init(String productId, String channel, String versionName) {
        this.productId = productId;
        this.channel = channel;
        this.versionName = versionName;
    }

    public void SSTrack(String event, JSONObject properties) {
        JSONObject line = new JSONObject();
        try {
            line.put("event", event);
            line.put("product_id", productId);
            line.put("channel", channel);
            line.put("version_name", versionName);
            line.put("properties", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, line.toString());
    }
}
