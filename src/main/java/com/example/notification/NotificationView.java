/*
 * Base activity for a timed splash screen. onCreate first passes the subclass's product id,
 * channel and version name to the risk-control centre's singleton. It then schedules a main-thread
 * task that opens the subclass's next activity after SPLASH_DELAY and finishes this one.
 */
package com.example.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.example.HGRiskControlSystemCenter;

/**
 * 闪屏基类：把产品id、渠道和版本号交给风控中心，停留一段时间后打开下一个页面并关闭自己。
 * 子类自己设置布局。
 */
public abstract class NotificationView extends Activity {

    /**
     * 闪屏停留时间（毫秒）
     */
    public static final long SPLASH_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass getters are called during super.onCreate, so they must not depend on state
        // the subclass sets up later in its own onCreate.
        HGRiskControlSystemCenter.getInstance().init(getProductId(), getChannel(), getVersionName());
        // A Handler on the main looper runs the start and finish on the UI thread; with
        // SPLASH_DELAY at 2000 this happens two seconds after creation.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(NotificationView.this, getNextAcitivity()));
                finish();
            }
        }, SPLASH_DELAY);
    }

    /**
     * Class of the activity to start when the delay ends; it is passed straight to the Intent.
     */
    public abstract Class getNextAcitivity();

    public abstract String getProductId();

    public abstract String getChannel();

    public abstract String getVersionName();
}
