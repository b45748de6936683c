/*
 * Per-placement manager for rewarded video ads that loads, checks and shows cached ads through the
 * superclass f_2. getInstance reuses the instance stored under the placement ID and replaces
 * anything stored there that is not a RewardVideoManager. loadAd packs its arguments into
 * RewardVideoRequestParams, which come back through a(j_2) to build a RewardVideoLoader. showAd
 * takes a cached entry, updates its tracking data in one posted runnable and shows it from a
 * second, wrapping the app listener in RewardVideoShowListener. A status check, a missing cache or
 * the retry task can each start a new load.
 */
package com.anythink.rewardvideo.cache;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATEventInterface;
import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.IExHandler;
import com.anythink.core.common.a_2;
import com.anythink.core.common.b.j;
import com.anythink.core.common.b.m;
import com.anythink.core.common.f_2;
import com.anythink.core.common.h_2;
import com.anythink.core.common.j_2;
import com.anythink.core.common.k.g;
import com.anythink.core.common.k.s;
import com.anythink.core.common.u;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoManager extends f_2 {
    public static final String EMPTY = "";

    @Override
    public final h_2 a(j_2 params) {
        // The cast assumes the params reaching here were built by loadAd, the only place in this
        // class that creates them.
        return buildAdapter((RewardVideoRequestParams) params);
    }

    public static RewardVideoManager getInstance(Context context, String placementId) {
        // A stored manager of another type under the same placement ID is replaced, so the cast
        // below cannot fail.
        f_2 manager = u.a().b(placementId);
        if (manager == null || !(manager instanceof RewardVideoManager)) {
            manager = new RewardVideoManager(context, placementId);
            u.a().a(placementId, manager);
        }
        return (RewardVideoManager) manager;
    }

    private RewardVideoManager(Context context, String placementId) {
        super(context, placementId);
    }

    public final synchronized void showAd(final Activity activity, final String scenario, final ATRewardVideoListener rewardVideoListener, final ATEventInterface eventInterface, final Map<String, Object> map) {
        final com.anythink.core.common.e.b adCache = super.a(activity, false, true, map);
        // Only entries whose adapter is a CustomRewardVideoAdapter can be shown; anything else is
        // treated like an empty cache.
        if (adCache == null || !(adCache.e() instanceof CustomRewardVideoAdapter)) {
            // When a(null) returns true, a load with request type 7 starts. The failure below is
            // reported either way, so this call does not wait for that load.
            if (a((ATAdStatusInfo) null)) {
                loadAd(m.a().C(), 7, null, null, map);
            }
            AdError adError = ErrorCode.getErrorCode("4001", "", "No Cache.");
            if (rewardVideoListener != null) {
                // The listener gets error code 4001 with message "No Cache." and ad info built
                // from a null argument.
                rewardVideoListener.onRewardedVideoAdPlayFailed(adError, j.a((com.anythink.core.common.b.d) null));
            }
            return;
        }
        a(adCache);
        e();
        // Increments the value read by d() on the entry before the show is dispatched.
        adCache.a(adCache.d() + 1);
        com.anythink.core.common.k.b.a.a().a(new Runnable() {

            @Override
            public final void run() {
                // Tracking fields are stamped with g_3, the scenario, and a value derived from
                // V(), w() and the current time. The same timestamp is then passed to a(13, ...).
                com.anythink.core.common.e.e trackingInfo = adCache.e().getTrackingInfo();
                long currentTimeMillis = System.currentTimeMillis();
                if (trackingInfo != null) {
                    trackingInfo.v = g_3;
                    trackingInfo.C = scenario;
                    trackingInfo.h(g.a(trackingInfo.V(), trackingInfo.w(), currentTimeMillis));
                    s.a(b_3, trackingInfo);
                    s.a(map, trackingInfo);
                }
                a_2.a().a(b_3, adCache);
                // Runs even when trackingInfo is null, passing null through.
                com.anythink.core.common.j.a.a(b_3).a(13, trackingInfo, adCache.e().getUnitGroupInfo(), currentTimeMillis);
                final CustomRewardVideoAdapter customRewardVideoAdapter = (CustomRewardVideoAdapter) adCache.e();
                // The adapter's activity is refreshed only when a non-null activity was passed;
                // otherwise it keeps the one it had.
                if (activity != null) {
                    customRewardVideoAdapter.refreshActivityContext(activity);
                }
                m.a().a(new Runnable() {

                    @Override
                    public final void run() {
                        customRewardVideoAdapter.setScenario(scenario);
                        IExHandler exHandler = m.a().b();
                        // Without a handler from m.a().b(), no download listener is set.
                        if (exHandler != null) {
                            customRewardVideoAdapter.setAdDownloadListener(exHandler.createDownloadListener(customRewardVideoAdapter, null, eventInterface));
                        }
                        // The scenario and download listener are applied before internalShow so
                        // they are in place when the show starts.
                        customRewardVideoAdapter.internalShow(activity, new RewardVideoShowListener(customRewardVideoAdapter, m.a().z(), rewardVideoListener));
                    }
                });
            }
        });
    }

    public final void loadAd(Context context, int requestType, com.anythink.core.common.b.a commonListener, com.anythink.core.common.b.b loadListener, Map<String, Object> map) {
        RewardVideoRequestParams params = new RewardVideoRequestParams();
        params.setContext(context);
        params.requestType = requestType;
        params.loadListener = loadListener;
        if (map != null) {
            try {
                // Copied so later changes to the caller's map do not reach the request. If copying
                // throws, extraMap is left unset and the load still proceeds.
                params.extraMap = new HashMap<>(map);
            } catch (Throwable ignored) {
            }
        }
        super.a(b_3, "1", c_3, params, commonListener);
    }

    private static h_2 buildAdapter(RewardVideoRequestParams params) {
        RewardVideoLoader loader = new RewardVideoLoader(params.getContext());
        loader.setRequestType(params.requestType);
        return loader;
    }

    @Override
    public final ATAdStatusInfo a(Context context, Map map) {
        ATAdStatusInfo checkAdStatus = super.a(context, map);
        // A status check can itself start a load with request type 5, but only when b() is false
        // and a(status) is true. The status returned is the one read before that load.
        if (!b() && a(checkAdStatus)) {
            loadAd(context, 5, null, null, null);
        }
        return checkAdStatus;
    }

    @Override
    protected final boolean i() {
        return u.a().f(c_3);
    }

    public final void scheduleRetry() {
        // The delay is 2^h_3 seconds: h_3 = 0 gives 1000 ms and h_3 = 3 gives 8000 ms. This method
        // reads h_3 but never changes it.
        m.a().a(this.retryTask, (long) Math.pow(2.0d, h_3) * 1000L);
    }

    @Override
    protected final void j() {
        // Cancels a retry still pending from scheduleRetry.
        m.a().c(this.retryTask);
    }

    Runnable retryTask = new Runnable() {

        @Override
        public final void run() {
            // The retry loads with request type 4 only if i() still returns true when the delay
            // ends.
            if (RewardVideoManager.this.i()) {
                RewardVideoManager.this.loadAd(m.a().C(), 4, null, null, null);
            }
        }
    };
}
