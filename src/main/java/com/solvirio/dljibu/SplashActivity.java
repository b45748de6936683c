/*
 * Splash screen activity that shows the splash layout and answers the base class's hooks with a
 * fixed product id, channel, version and the class to open next.
 */
package com.solvirio.dljibu;

import android.os.Bundle;

import com.example.notification.NotificationView;

public class SplashActivity extends NotificationView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }


    @Override
    public Class getNextAcitivity() {
        try {
            // The class is resolved by name through the class loader; if it cannot be found, the
            // stack trace is printed and null is returned below.
            return getClassLoader().loadClass("com.solvirio.webmodel.activity.WebViewActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 填对应cp产品id
     */
    @Override
    public String getProductId() {
        return "10012";
    }

    /**
     * 填对应渠道
     */
    @Override
    public String getChannel() {
        return "";
    }

    /**
     * 填CP版本号
     */
    @Override
    public String getVersionName() {
        return "1.0";
    }
}
