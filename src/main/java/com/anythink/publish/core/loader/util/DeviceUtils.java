/*
 * getDeviceId reads the Android ID through the context's content resolver and turns a null result
 * into an empty string; getDeviceInfo joins manufacturer, model and OS release with commas.
 */
package com.anythink.publish.core.loader.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : "";
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE;
    }
}
