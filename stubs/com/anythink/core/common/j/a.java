/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common.j;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.common.e.e;

/**
 * The tracking agent: writes each event to the log; the stand-in has no tracking server.
 */
public final class a {

    private static a instance;

    private final String packageName;

    private a(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a(context);
        }
        return instance;
    }

    public void a(int event, e trackingInfo, ATAdInfo unitGroupInfo, long time) {
        Log.i("anythink", packageName + " event " + event + " " + unitGroupInfo + " " + trackingInfo + " at " + time);
    }
}
