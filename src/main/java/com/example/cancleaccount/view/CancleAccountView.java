/*
 * Shows a full-screen confirmation for cancelling the account, using the portrait or landscape
 * layout chosen by CancleAccountSetting.orientation. Views are looked up by resource name through
 * MResource. The cancel button just closes the screen. Confirm sends logoutAccount with the uid
 * and token held statically in CancleAccountCenter, and reports the outcome through
 * CancleAccountCenter.cancleAccountCompleteCallBack.
 */
package com.example.cancleaccount.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.example.HGRiskControlSystemCenter;
import com.example.bean.StandardResponseModel;
import com.example.cancleaccount.CancleAccountCenter;
import com.example.cancleaccount.bean.CancleAccountSetting;
import com.example.cancleaccount.utils.MResource;
import com.example.net.ApiRequest;
import com.example.net.callback.RequestCallbackHelper;

import org.json.JSONObject;

public class CancleAccountView extends Activity {

    /**
     * 控件
     */
    private Button cancle_account_cancle;
    private Button cancle_account_confirm;
    Activity activity;

    { //声明成员
        activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉顶部信号栏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // When orientation is true the landscape layout is set instead of the portrait one.
        if (CancleAccountSetting.orientation == false) {
            setContentView(MResource.getIdByName(this, "layout", "cancleaccoun_view"));
        } else {
            setContentView(MResource.getIdByName(this, "layout", "cancleaccoun_view_land"));
        }
        initView();

    }

    /**
     * 加载控件
     */
    public void initView() {

        //关闭按钮
        cancle_account_cancle = findViewById(MResource.getIdByName(this, "id", "cancle_account_cancle"));
        // Closing this way calls neither completion callback.
        cancle_account_cancle.setOnClickListener(v -> finish());
        //确认按钮
        cancle_account_confirm = findViewById(MResource.getIdByName(this, "id", "cancle_account_confirm"));
        cancle_account_confirm.setOnClickListener(v -> {

            // The button is disabled while a request is in flight, so a second tap sends none.
            cancle_account_confirm.setEnabled(false);
            // The uid and token are read when the button is tapped, so they must be set in
            // CancleAccountCenter by then.
            ApiRequest.logoutAccount(CancleAccountCenter.uid, CancleAccountCenter.token, new RequestCallbackHelper<StandardResponseModel<Object>, Object>() {
                @Override
                protected void onSuccess(Object o) {


                    JSONObject actributeJson = new JSONObject();
                    try {

                        // The tracking event is sent before the completion callback runs.
                        actributeJson.put("statu", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HGRiskControlSystemCenter.getInstance().SSTrack("app_logout", actributeJson);

                    // The completion callback is used without a null check, so it must be set
                    // before confirming.
                    CancleAccountCenter.cancleAccountCompleteCallBack.CancleAccountSuccess();
                    CancleAccountView.this.finish();
                }

                @Override
                protected void onFailure(String s) {
                    // Re-enabling the button lets the user retry, since the screen stays open
                    // after a failure.
                    cancle_account_confirm.setEnabled(true);
                    CancleAccountCenter.cancleAccountCompleteCallBack.CancleAccountFail();
                }
            });
        });
    }
}
