/*
 * Adapts the SDK interstitial to AdHandler. The first load builds the ATInterstitial with a
 * listener and a source-status forwarder. The listener turns load results into notifyLoaded or
 * notifyLoadFailed, and show-time events into calls on mEventListener. Every load then refreshes
 * the local and tracking extras and starts loading. Show, cache count, status and readiness all go
 * to that object; before the first load or after destroy they do nothing or return 0, null or
 * false. destroy drops the object, so the next load starts over.
 */
package com.anythink.publish.core.ad.handler;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.publish.core.ad.AdHandler;
import com.anythink.publish.core.api.APAdSourceStatusListener;
import com.anythink.publish.core.loader.model.AdUnitInfo;

import java.util.Map;

/**
 * Interstitial through the ad SDK's ATInterstitial.
 */
public class APInterstitialAdHandler extends AdHandler {

    private static final String TAG = APInterstitialAdHandler.class.getSimpleName();

    private ATInterstitial mInterstitial;

    public APInterstitialAdHandler(AdUnitInfo adUnitInfo, String format) {
        super(adUnitInfo, format);
    }

    @Override
    protected void load(String cpPlacementId, Context context, Map<String, Object> localMap) {
        // Built once and reused; the context and placement id of the first load stay with it for
        // later loads.
        if (mInterstitial == null) {
            mInterstitial = new ATInterstitial(context, mTpPlacementId);
            mInterstitial.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    notifyLoaded();
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    notifyLoadFailed(adError);
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    // Show-time events that arrive while no forwarder is set are dropped.
                    if (mEventListener != null) {
                        mEventListener.onAdClick(atAdInfo);
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdShow(atAdInfo);
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdClose(atAdInfo);
                    }
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdVideoStart(atAdInfo);
                    }
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdVideoEnd(atAdInfo);
                    }
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    if (mEventListener != null) {
                        // The SDK's video error carries no ad info, so null is passed along with
                        // the error.
                        mEventListener.onAdVideoPlayFail(adError, null);
                    }
                }
            });
            mInterstitial.setAdSourceStatusListener(new AdSourceStatusForwarder() {
                @Override
                APAdSourceStatusListener target() {
                    return mAdSourceStatusListener;
                }
            });
        }
        // Extras are set on every load, not only the first, so each load uses its own localMap.
        mInterstitial.setLocalExtra(localMap);
        // Runs after creation, so the map reaches the SDK object before load() is called.
        setTkExtraMap(cpPlacementId);
        mInterstitial.load();
    }

    @Override
    protected void setTkExtraMap(String cpPlacementId) {
        // The put overwrites the previous load's placement id in the shared map. If the
        // interstitial does not exist yet, the id is only stored, and it is pushed when load calls
        // this method.
        mTkExtraMap.put("cp_placement_id", cpPlacementId);
        if (mInterstitial != null) {
            mInterstitial.setTKExtra(mTkExtraMap);
        }
    }

    @Override
    protected void show(Activity activity, ViewGroup viewGroup) {
        if (mInterstitial != null) {
            mInterstitial.show(activity);
        }
    }

    @Override
    public int getAdCacheNum() {
        return mInterstitial != null ? mInterstitial.checkValidAdCaches().size() : 0;
    }

    @Override
    public void entryAdScenario(String cpPlacementId, String adId) {
        // Only logs; nothing is sent to the SDK.
        Log.i(TAG, "entryAdScenario: " + cpPlacementId + ", " + adId);
    }

    @Override
    public ATAdStatusInfo checkAdStatus() {
        return mInterstitial != null ? mInterstitial.checkAdStatus() : null;
    }

    @Override
    public boolean isAdReady() {
        return mInterstitial != null && mInterstitial.isAdReady();
    }

    @Override
    public void destroy() {
        if (mInterstitial != null) {
            // The listener is detached before the reference is dropped, so later callbacks from
            // the old object are not routed to this handler.
            mInterstitial.setAdListener(null);
            mInterstitial = null;
        }
    }
}
