/*
 * Base for per-format ad handlers: it holds the ad unit, the placement id copied from it, the load
 * context and the listeners, and leaves loading, status and readiness to subclasses. The public
 * internal* entry points first call setTkExtraMap with the caller's placement id and then hand off
 * to the abstract or overridable step, so the tracking extras are set before each status query,
 * readiness check, scenario entry or show. Load callbacks queue in a list; subclasses drain them
 * from their ad callbacks through notifyLoaded or notifyLoadFailed. The load context prefers a
 * weakly held activity and falls back to the application context.
 */
package com.anythink.publish.core.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.ad.handler.APCustomNativeHandler;
import com.anythink.publish.core.api.APAdSourceStatusListener;
import com.anythink.publish.core.util.MainThreadExecutor;
import com.anythink.publish.core.loader.model.AdUnitInfo;
import com.anythink.publish.core.loader.model.TrackingInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AdHandler {

    private String mFormat;
    /**
     * Held weakly so the handler does not keep an activity alive after a load; it is read through
     * getLoadContext and getActivity.
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * Taken from the context of every load, and used as the load context when no live activity is
     * held.
     */
    private Context mApplicationContext;

    private AdUnitInfo mApAdUnitInfo;

    /**
     * Copied from the ad unit on each refresh; subclasses give it to the underlying ad object as
     * its placement id.
     */
    protected String mTpPlacementId;

    protected AdEventForwarder mEventListener;

    /**
     * Callbacks for pending loads; several loads may queue callbacks before one result drains them
     * all.
     */
    protected List<AdLoadCallback> mLoadListenerList;

    private boolean isInLoading;

    protected APAdSourceStatusListener mAdSourceStatusListener;

    private TrackingInfo mAdTrackingInfo;

    /**
     * tracking extras handed to the underlying ad object
     */
    protected Map<String, Object> mTkExtraMap;

    public AdHandler(AdUnitInfo adUnitInfo, String format) {
        this.mFormat = format;

        // Synchronized because callbacks are added by the load caller and drained from ad
        // callbacks; adding and the notify methods' iteration both hold this object's lock.
        mLoadListenerList = Collections.synchronizedList(new ArrayList<AdLoadCallback>(3));

        refreshAPAdUnitInfo(adUnitInfo);
    }

    /**
     * Replaces the ad unit and starts an empty tracking extras map, so extras from the previous
     * unit do not carry over; adUnitInfo must not be null, because its placement id is read
     * directly.
     */
    public void refreshAPAdUnitInfo(AdUnitInfo adUnitInfo) {
        mApAdUnitInfo = adUnitInfo;
        mTpPlacementId = mApAdUnitInfo.tpPlacementId;
        mTkExtraMap = new HashMap<>(3);
    }


    protected abstract void setTkExtraMap(String cpPlacementId);

    /**
     * check whether an ad is loading
     */
    public synchronized boolean isAdLoading() {
        // A null status, which the banner handler returns when it holds no pending view, counts as
        // not loading.
        ATAdStatusInfo adStatusInfo = checkAdStatus();
        if (adStatusInfo != null) {
            return adStatusInfo.isLoading();
        } else {
            return false;
        }
    }


    public void internalEntryAdScenario(String cpPlacementId, String adId) {
        internalSetTkExtra(cpPlacementId);
        entryAdScenario(cpPlacementId, adId);
    }

    public ATAdStatusInfo internalCheckAdStatus(String cpPlacementId) {
        internalSetTkExtra(cpPlacementId);
        return checkAdStatus();
    }

    public boolean internalIsAdReady(String cpPlacementId) {
        internalSetTkExtra(cpPlacementId);
        return isAdReady();
    }

    /**
     * 载入广告
     */
    public void internalLoad(Context activity, final String cpPlacementId, Map<String, Object> localMap, AdLoadCallback offerLoadListener) {

        // The application context is stored on every load, while a context that is not an activity
        // leaves any earlier activity reference in place.
        this.mApplicationContext = activity.getApplicationContext();
        if (activity instanceof Activity) {
            this.mActivityRef = new WeakReference<>((Activity) activity);
        }

        handleLoadAd(cpPlacementId, localMap, offerLoadListener);
    }

    protected void handleLoadAd(final String cpPlacementId, Map<String, Object> userParams, AdLoadCallback offerLoadListener) {
        // The callback is queued before load starts, so a result that arrives during load still
        // reaches it.
        if (offerLoadListener != null) {
            synchronized (this) {
                mLoadListenerList.add(offerLoadListener);
            }
        }
        load(cpPlacementId, getLoadContext(), userParams);
    }

    protected abstract void load(String cpPlacementId, Context context, Map<String, Object> userParams);


    /**
     * Each queued callback gets success once and is then removed, so a later load result does not
     * reach it again.
     */
    protected synchronized void notifyLoaded() {
        Iterator<AdLoadCallback> iterator = mLoadListenerList.iterator();

        while (iterator.hasNext()) {
            AdLoadCallback listener = iterator.next();
            if (listener != null) {
                listener.onLoadSuccess();
            }
            iterator.remove();
        }
    }

    /**
     * Same drain as notifyLoaded: every queued callback gets the error once and leaves the list.
     */
    protected synchronized void notifyLoadFailed(AdError error) {
        Iterator<AdLoadCallback> iterator = mLoadListenerList.iterator();

        while (iterator.hasNext()) {
            AdLoadCallback listener = iterator.next();
            if (listener != null) {
                listener.onLoadFail(error);
            }
            iterator.remove();
        }
    }

    /**
     * Timeout reaches every queued callback, but the callbacks stay queued, so the later success
     * or failure still reaches them.
     */
    protected synchronized void notifyLoadTimeout() {
        Iterator<AdLoadCallback> iterator = mLoadListenerList.iterator();

        while (iterator.hasNext()) {
            AdLoadCallback listener = iterator.next();
            if (listener != null) {
                listener.onLoadTimeout();
            }
        }
    }


    /**
     * @param trackEventListener the tracking event listener
     */
    public void setEventListener(AdEventForwarder trackEventListener) {
        this.mEventListener = trackEventListener;
    }

    public void setAdSourceStatusListener(APAdSourceStatusListener adSourceStatusListener) {
        this.mAdSourceStatusListener = adSourceStatusListener;
    }


    /**
     * The forwarder passed here replaces any forwarder set earlier, so show, click and close
     * events go to the latest caller.
     */
    public void internalShow(final String cpPlacementId, Activity activity, ViewGroup viewGroup, AdEventForwarder trackEventListener) {
        mEventListener = trackEventListener;
        internalSetTkExtra(cpPlacementId);
        show(activity, viewGroup);
    }

    public void internalSetTkExtra(String cpPlacementId) {
        setTkExtraMap(cpPlacementId);
    }

    protected void show(Activity activity, ViewGroup viewGroup) {

    }

    public String getTpPlacementId() {
        // Reads the ad unit rather than mTpPlacementId and returns an empty string when no unit is
        // set.
        return mApAdUnitInfo != null ? mApAdUnitInfo.tpPlacementId : "";
    }

    public String getFormat() {
        return mFormat;
    }

    /**
     * Example: if the activity of the last load has been collected, the application context stored
     * by that load is returned instead.
     */
    public Context getLoadContext() {
        if (mActivityRef != null) {
            Activity activity = mActivityRef.get();
            if (activity != null) {
                return activity;
            }
        }

        return mApplicationContext;
    }

    public final void refreshActivityContext(Activity activity) {
        mActivityRef = new WeakReference<Activity>(activity);
    }

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.mAdTrackingInfo = trackingInfo;
    }

    public TrackingInfo getAdTrackingInfo() {
        return mAdTrackingInfo;
    }

    public abstract int getAdCacheNum();

    public abstract void entryAdScenario(String cpPlacementId, String adId);

    public abstract ATAdStatusInfo checkAdStatus();

    public abstract boolean isAdReady();

    public abstract void destroy();


    public APCustomNativeHandler getNativeAd() {
        return null;
    }


    public AdUnitInfo getApAdUnitInfo() {
        return mApAdUnitInfo;
    }

    public void releaseEventListener() {
        this.mEventListener = null;
    }

    public synchronized boolean isInLoading() {
        return isInLoading;
    }

    public synchronized void setInLoading(boolean inLoading) {
        isInLoading = inLoading;
    }

    protected void runOnMainThread(Runnable r) {
        MainThreadExecutor.getInstance().post(r);
    }

    /**
     * Null when no activity was passed or it has been collected; the banner handler then builds a
     * new view.
     */
    protected Activity getActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }

    public View getBannerView() {
        return null;
    }
}
