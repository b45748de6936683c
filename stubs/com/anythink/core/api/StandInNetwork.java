/*
 * Stand-in for the ad SDK (not part of this project): the network behind every format's object.
 */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A load fills one test ad with the network placement's eCPM (1.0 unless set) after
 * {@link #LOAD_MILLIS} on the main thread, or no ad where the placement was set to leave it unfilled.
 * {@link #setPlacement} is for runs and tests only.
 */
public final class StandInNetwork {

    public static final long LOAD_MILLIS = 100;

    private static final Placement DEFAULT = new Placement(1.0d, false, false);

    private static final Map<String, Placement> PLACEMENTS = new ConcurrentHashMap<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInNetwork() {
    }

    public static void setPlacement(String networkPlacementId, double ecpm, boolean noFill, boolean clickOnShow) {
        PLACEMENTS.put(networkPlacementId, new Placement(ecpm, noFill, clickOnShow));
    }

    private static Placement placement(String networkPlacementId) {
        Placement placement = PLACEMENTS.get(networkPlacementId);
        return placement != null ? placement : DEFAULT;
    }

    /**
     * The ad a request gets now, or null for no fill.
     */
    public static ATAdInfo fill(String networkPlacementId) {
        Placement placement = placement(networkPlacementId);
        return placement.noFill ? null : new ATAdInfo(networkPlacementId, placement.ecpm);
    }

    public static boolean clicksOnShow(String networkPlacementId) {
        return placement(networkPlacementId).clickOnShow;
    }

    public static AdError noFill() {
        return ErrorCode.getErrorCode("4001", "", "No fill.");
    }

    private static final class Placement {
        final double ecpm;
        final boolean noFill;
        final boolean clickOnShow;

        Placement(double ecpm, boolean noFill, boolean clickOnShow) {
            this.ecpm = ecpm;
            this.noFill = noFill;
            this.clickOnShow = clickOnShow;
        }
    }

    public interface LoadResult {
        void onLoaded();

        void onFailed(AdError adError);
    }

    /**
     * What each format's object offers around its cache.
     */
    public abstract static class AdObject {
        protected final Ad ad;

        protected AdObject(String placementId) {
            ad = new Ad(placementId);
        }

        public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
            ad.sourceStatusListener = listener;
        }

        /**
         * The stand-in network takes no extras and sends no tracking: both are accepted and dropped.
         */
        public void setLocalExtra(Map<String, Object> localExtra) {
        }

        public void setTKExtra(Map<String, Object> tkExtra) {
        }

        public boolean isAdReady() {
            return ad.isReady();
        }

        public ATAdStatusInfo checkAdStatus() {
            return ad.status();
        }

        public List<ATAdInfo> checkValidAdCaches() {
            return ad.caches();
        }
    }

    /**
     * One format object's cache of at most one loaded ad.
     */
    public static final class Ad {
        private final String placementId;
        private ATAdInfo cached;
        private boolean loading;
        public ATAdSourceStatusListener sourceStatusListener;

        public Ad(String placementId) {
            this.placementId = placementId;
        }

        /**
         * A second load while one is running is dropped: the running one answers.
         */
        public synchronized void load(final LoadResult result) {
            if (loading) {
                return;
            }
            loading = true;
            final ATAdInfo request = new ATAdInfo(placementId, 0);
            if (sourceStatusListener != null) {
                sourceStatusListener.onAdSourceAttempt(request);
            }
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ATAdInfo filled = fill(placementId);
                    synchronized (Ad.this) {
                        loading = false;
                        cached = filled != null ? filled : cached;
                    }
                    if (filled == null) {
                        if (sourceStatusListener != null) {
                            sourceStatusListener.onAdSourceLoadFail(request, noFill());
                        }
                        result.onFailed(noFill());
                    } else {
                        if (sourceStatusListener != null) {
                            sourceStatusListener.onAdSourceLoadFilled(filled);
                        }
                        result.onLoaded();
                    }
                }
            }, LOAD_MILLIS);
        }

        public synchronized ATAdStatusInfo status() {
            return new ATAdStatusInfo(loading, cached != null, cached);
        }

        public synchronized boolean isReady() {
            return cached != null;
        }

        public synchronized List<ATAdInfo> caches() {
            List<ATAdInfo> caches = new ArrayList<>(1);
            if (cached != null) {
                caches.add(cached);
            }
            return caches;
        }

        /**
         * Hands the loaded ad out for a show; the cache is empty afterwards.
         */
        public synchronized ATAdInfo take() {
            ATAdInfo ad = cached;
            cached = null;
            return ad;
        }
    }
}
