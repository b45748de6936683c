/*
 * Receives a request's outcome as a JSON object, on both the success and the failure path.
 */
package com.example.cancleaccount.callback;

import org.json.JSONObject;

/**
 * 网络请求结果回调
 */
public interface CancleAccountHttpCallBack {

    void onSuccess(JSONObject result);

    void onFailure(JSONObject result);
}
