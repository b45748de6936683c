/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common;

import android.content.Context;
import android.util.Log;

import com.anythink.core.common.e.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts the shows of each network placement.
 */
public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private final Map<String, Integer> shows = new ConcurrentHashMap<>();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Context context, b adCache) {
        String networkPlacementId = adCache.e().getUnitGroupInfo().getNetworkPlacementId();
        int count = shows.merge(networkPlacementId, 1, Integer::sum);
        Log.i("anythink", "show " + count + " of " + networkPlacementId);
    }
}
