/*
 * Keeps its inputs in static fields shared by every caller, so each call overwrites the uid, token
 * and callback of any earlier one. The fields are set before startActivity, so they are in place
 * when the page is launched.
 */
package com.example.cancleaccount;

import android.app.Activity;
import android.content.Intent;

import com.example.cancleaccount.callback.CancleAccountCompleteCallBack;
import com.example.cancleaccount.view.CancleAccountView;

/**
 * 注销账号入口：保存uid、token和完成回调，再打开确认页面CancleAccountView。
 */
public class CancleAccountCenter {

    public static String uid;
    public static String token;
    public static CancleAccountCompleteCallBack cancleAccountCompleteCallBack;

    public static void showCancleAccountView(Activity activity, String uid, String token, CancleAccountCompleteCallBack callBack) {
        CancleAccountCenter.uid = uid;
        CancleAccountCenter.token = token;
        CancleAccountCenter.cancleAccountCompleteCallBack = callBack;
        activity.startActivity(new Intent(activity, CancleAccountView.class));
    }
}
