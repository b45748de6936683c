/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common.k;

import android.content.Context;

import com.anythink.core.common.e.e;

import java.util.Map;

public final class s {

    private s() {
    }

    public static void a(Context context, e trackingInfo) {
        trackingInfo.extra.put("package_name", context.getPackageName());
    }

    public static void a(Map<String, Object> localExtra, e trackingInfo) {
        if (localExtra != null) {
            trackingInfo.extra.putAll(localExtra);
        }
    }
}
