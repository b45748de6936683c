/*
 * Sends the logout request and converts HttpUtils' raw JSON reply into a StandardResponseModel for
 * the caller's RequestCallbackHelper. The uid and token go as parameters to the URL held in
 * CancleAccountSetting.logoutUrl. On success the reply's status, message and data fields become
 * the model. On failure the model gets status -1, no data and the most specific error text
 * HttpUtils supplied.
 */
package com.example.net;

import com.example.bean.StandardResponseModel;
import com.example.cancleaccount.bean.CancleAccountSetting;
import com.example.cancleaccount.callback.CancleAccountHttpCallBack;
import com.example.cancleaccount.utils.HttpUtils;
import com.example.net.callback.RequestCallbackHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号服务的接口
 */
public class ApiRequest {

    /**
     * 注销账号：以表单形式发送uid和token
     */
    public static void logoutAccount(String uid, String token, final RequestCallbackHelper<StandardResponseModel<Object>, Object> helper) {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            params.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With "post", HttpUtils sends the parameters as a form body of key=value& pairs sorted by
        // key, for example "token=t&uid=u&".
        new HttpUtils().connect(CancleAccountSetting.logoutUrl, "post", params, null, new CancleAccountHttpCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                // A missing field becomes 0 for status, an empty string for message and null for
                // data, because of the opt accessors.
                helper.onResponse(new StandardResponseModel<Object>(result.optInt("status"), result.optString("message"), result.opt("data")));
            }

            @Override
            public void onFailure(JSONObject result) {
                // "msg" carries the server's message or a fixed network-error text; otherwise
                // "catchMsg" holds the raw reply body or an empty string. For example, a 400 reply
                // whose message is "bad token" reaches the helper as status -1 with message "bad
                // token".
                String message = result.has("msg") ? result.optString("msg") : result.optString("catchMsg");
                helper.onResponse(new StandardResponseModel<Object>(-1, message, null));
            }
        });
    }
}
