/*
 * Adapts the SDK native loader to AdHandler. The first load builds the ATNative with a
 * source-status forwarder and a listener that handles load results only. Show and click events
 * instead reach the app through the APCustomNativeHandler wrapper. Each load then refreshes the
 * local and tracking extras and requests an ad. Unlike the other formats there is no show here:
 * the app takes the ad with getNativeAd and binds it itself.
 */
package com.anythink.publish.core.ad.handler;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.publish.core.ad.AdHandler;
import com.anythink.publish.core.api.APAdSourceStatusListener;
import com.anythink.publish.core.loader.model.AdUnitInfo;

import java.util.Map;

/**
 * Native through the ad SDK's ATNative; getNativeAd hands the loaded ad on to be bound by the app.
 */
public class APNativeAdHandler extends AdHandler {

    private static final String TAG = APNativeAdHandler.class.getSimpleName();

    private ATNative mATNative;

    public APNativeAdHandler(AdUnitInfo adUnitInfo, String format) {
        super(adUnitInfo, format);
    }

    @Override
    protected void load(String cpPlacementId, Context context, Map<String, Object> localMap) {
        if (mATNative == null) {
            mATNative = new ATNative(context, mTpPlacementId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    notifyLoaded();
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    notifyLoadFailed(adError);
                }
            });
            mATNative.setAdSourceStatusListener(new AdSourceStatusForwarder() {
                @Override
                APAdSourceStatusListener target() {
                    return mAdSourceStatusListener;
                }
            });
        }
        // Set on every request, so each request uses its own localMap; the tracking map is pushed
        // right after.
        mATNative.setLocalExtra(localMap);
        setTkExtraMap(cpPlacementId);
        mATNative.makeAdRequest();
    }

    @Override
    protected void setTkExtraMap(String cpPlacementId) {
        mTkExtraMap.put("cp_placement_id", cpPlacementId);
        if (mATNative != null) {
            mATNative.setTKExtra(mTkExtraMap);
        }
    }

    /**
     * Takes the loaded ad out of the cache; null when none is loaded.
     */
    @Override
    public APCustomNativeHandler getNativeAd() {
        // Each call builds a new wrapper around whatever NativeAd the loader returns. Before the
        // first load or after destroy there is no loader, so the result is null.
        NativeAd nativeAd = mATNative != null ? mATNative.getNativeAd() : null;
        return nativeAd != null ? new APCustomNativeHandler(nativeAd) : null;
    }

    @Override
    public int getAdCacheNum() {
        return mATNative != null ? mATNative.checkValidAdCaches().size() : 0;
    }

    @Override
    public void entryAdScenario(String cpPlacementId, String adId) {
        Log.i(TAG, "entryAdScenario: " + cpPlacementId + ", " + adId);
    }

    @Override
    public ATAdStatusInfo checkAdStatus() {
        return mATNative != null ? mATNative.checkAdStatus() : null;
    }

    @Override
    public boolean isAdReady() {
        // Reads readiness from the status info; with no loader, the result is false.
        return mATNative != null && mATNative.checkAdStatus().isReady();
    }

    /**
     * Handed-out ads are destroyed through their APNativeAd.
     */
    @Override
    public void destroy() {
        // Only the reference is dropped, so the next load builds a new ATNative with new
        // listeners.
        mATNative = null;
    }
}
