/*
 * Adapts the SDK splash ad to AdHandler. The first load builds one ATSplashAd, and every load
 * refreshes its local and tracking extras before calling loadAd. Its listener sends load results
 * to the base class's notify methods, and show, click and dismiss events to mEventListener.
 * destroy only drops the object, so the next load builds another.
 */
package com.anythink.publish.core.ad.handler;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.ad.AdHandler;
import com.anythink.publish.core.api.APAdSourceStatusListener;
import com.anythink.publish.core.loader.model.AdUnitInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

import java.util.Map;

/**
 * Splash through the ad SDK's ATSplashAd, shown in the container showSplash passes. The fetch
 * timeout comes from the first load's local extras (APAdConfig.KEY_FETCH_TIMEOUT); a timeout is
 * passed on as notifyLoadTimeout, and the late result follows it.
 */
public class APSplashAdHandler extends AdHandler {

    private static final String TAG = APSplashAdHandler.class.getSimpleName();

    private ATSplashAd mSplashAd;

    public APSplashAdHandler(AdUnitInfo adUnitInfo, String format) {
        super(adUnitInfo, format);
    }

    @Override
    protected void load(String cpPlacementId, Context context, Map<String, Object> localMap) {
        if (mSplashAd == null) {
            // With no timeout in localMap, or a null map, the SDK gets
            // APAdConfig.DEFAULT_FETCH_TIMEOUT, which is 5000 ms; a map holding 3000 under that
            // key gives 3000. Width and height are parsed with full-size defaults, but the
            // constructor below takes only the timeout.
            APAdConfig config = new APAdConfig();
            config.parseLocalData(localMap, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mSplashAd = new ATSplashAd(context, mTpPlacementId, new ATSplashAdListener() {
                @Override
                public void onAdLoaded(boolean isTimeout) {
                    // The isTimeout flag is not read, so a load that finishes after the timeout
                    // calls notifyLoaded just as an on-time load does.
                    notifyLoaded();
                }

                @Override
                public void onAdLoadTimeout() {
                    notifyLoadTimeout();
                }

                @Override
                public void onNoAdError(AdError adError) {
                    notifyLoadFailed(adError);
                }

                @Override
                public void onAdShow(ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdShow(atAdInfo);
                    }
                }

                @Override
                public void onAdClick(ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdClick(atAdInfo);
                    }
                }

                @Override
                public void onAdDismiss(ATAdInfo atAdInfo) {
                    // Dismissal is reported as a close.
                    if (mEventListener != null) {
                        mEventListener.onAdClose(atAdInfo);
                    }
                }
            }, config.mFetchTimeout);
            mSplashAd.setAdSourceStatusListener(new AdSourceStatusForwarder() {
                @Override
                APAdSourceStatusListener target() {
                    return mAdSourceStatusListener;
                }
            });
        }
        mSplashAd.setLocalExtra(localMap);
        setTkExtraMap(cpPlacementId);
        mSplashAd.loadAd();
    }

    @Override
    protected void setTkExtraMap(String cpPlacementId) {
        mTkExtraMap.put("cp_placement_id", cpPlacementId);
        if (mSplashAd != null) {
            mSplashAd.setTKExtra(mTkExtraMap);
        }
    }

    @Override
    protected void show(Activity activity, ViewGroup viewGroup) {
        if (mSplashAd != null) {
            // The SDK draws into the container the caller passes; nothing happens before the first
            // load or after destroy.
            mSplashAd.show(activity, viewGroup);
        }
    }

    @Override
    public int getAdCacheNum() {
        return mSplashAd != null ? mSplashAd.checkValidAdCaches().size() : 0;
    }

    @Override
    public void entryAdScenario(String cpPlacementId, String adId) {
        // Splash has no ad scenario, so the call only logs.
        Log.i(TAG, "entryAdScenario: not supported");
    }

    @Override
    public ATAdStatusInfo checkAdStatus() {
        return mSplashAd != null ? mSplashAd.checkAdStatus() : null;
    }

    @Override
    public boolean isAdReady() {
        return mSplashAd != null && mSplashAd.isAdReady();
    }

    @Override
    public void destroy() {
        // Only the reference is dropped; the next load creates a new ATSplashAd and reads the
        // fetch timeout again from its own extras.
        mSplashAd = null;
    }
}
