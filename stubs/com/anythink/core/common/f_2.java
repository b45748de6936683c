/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.b.a;
import com.anythink.core.common.b.m;
import com.anythink.core.common.e.b;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One placement's manager: its list of loaded ads, best price first, and the load that fills it.
 * A failed load counts in h_3 and asks for a retry.
 */
public abstract class f_2 {

    /**
     * application context
     */
    protected Context b_3;
    /**
     * placement id
     */
    protected String c_3;
    /**
     * request id of the latest load
     */
    protected String g_3;
    /**
     * failed loads in a row
     */
    protected int h_3;

    private boolean loading;
    private final List<a> waiting = new ArrayList<>();
    private final List<b> caches = new ArrayList<>();

    protected f_2(Context context, String placementId) {
        b_3 = context.getApplicationContext();
        c_3 = placementId;
        m.a().setContext(b_3);
    }

    public abstract h_2 a(j_2 params);

    /**
     * whether a retry may load
     */
    protected abstract boolean i();

    /**
     * cancels a pending retry
     */
    protected abstract void j();

    public abstract void scheduleRetry();

    /**
     * Starts a load, or lets the listener wait for the one running.
     */
    public void a(Context context, String format, String placementId, j_2 params, a listener) {
        synchronized (this) {
            if (listener != null) {
                waiting.add(listener);
            }
            if (loading) {
                return;
            }
            loading = true;
            g_3 = UUID.randomUUID().toString();
        }
        a(params).load(this, placementId, g_3, params);
    }

    void loaded(b adCache) {
        List<a> listeners;
        synchronized (this) {
            int at = 0;
            double ecpm = adCache.e().getUnitGroupInfo().getEcpm();
            while (at < caches.size() && caches.get(at).e().getUnitGroupInfo().getEcpm() >= ecpm) {
                at++;
            }
            caches.add(at, adCache);
            loading = false;
            h_3 = 0;
            listeners = takeWaiting();
        }
        for (a listener : listeners) {
            listener.onAdLoaded();
        }
    }

    void failed(AdError adError) {
        List<a> listeners;
        synchronized (this) {
            loading = false;
            h_3++;
            listeners = takeWaiting();
        }
        for (a listener : listeners) {
            listener.onAdLoadFail(adError);
        }
        scheduleRetry();
    }

    private List<a> takeWaiting() {
        List<a> listeners = new ArrayList<>(waiting);
        waiting.clear();
        return listeners;
    }

    synchronized boolean wantsAd() {
        return !loading && caches.isEmpty();
    }

    public synchronized ATAdStatusInfo a(Context context, Map<String, Object> map) {
        ATAdInfo top = caches.isEmpty() ? null : caches.get(0).e().getUnitGroupInfo();
        return new ATAdStatusInfo(loading, top != null, top);
    }

    public synchronized List<ATAdInfo> caches() {
        List<ATAdInfo> infos = new ArrayList<>();
        for (b adCache : caches) {
            infos.add(adCache.e().getUnitGroupInfo());
        }
        return infos;
    }

    /**
     * The best loaded ad, or null.
     */
    public synchronized b a(Activity activity, boolean refresh, boolean forShow, Map<String, Object> map) {
        return caches.isEmpty() ? null : caches.get(0);
    }

    /**
     * The ad leaves the list as it is shown.
     */
    protected synchronized void a(b adCache) {
        caches.remove(adCache);
    }

    /**
     * A show ends the retry cycle.
     */
    protected void e() {
        h_3 = 0;
        j();
    }

    /**
     * Whether a load should start: with no status, when none is running; else when the status
     * shows neither a load nor an ad.
     */
    protected boolean a(ATAdStatusInfo status) {
        if (status == null) {
            synchronized (this) {
                return !loading;
            }
        }
        return !status.isLoading() && !status.isReady();
    }

    /**
     * Whether a retry cycle is running.
     */
    protected boolean b() {
        return h_3 > 0;
    }
}
