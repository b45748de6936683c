/*
 * Adapts the SDK rewarded video to AdHandler. The first load builds the ATRewardVideoAd with a
 * listener and a source-status forwarder that returns mAdSourceStatusListener at each call. The
 * listener turns load results into notifyLoaded or notifyLoadFailed, and play, close, click and
 * reward events into calls on mEventListener. Every load then refreshes the local and tracking
 * extras and loads. Show, cache count, status and readiness delegate to that object; until the
 * first load or after destroy they do nothing or return 0, null or false.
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
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.Map;

/**
 * Rewarded video through the ad SDK's ATRewardVideoAd; the video start also counts as the show.
 */
public class APRewardedVideoAdHandler extends AdHandler {

    private static final String TAG = APRewardedVideoAdHandler.class.getSimpleName();

    private ATRewardVideoAd mRewardVideoAd;

    public APRewardedVideoAdHandler(AdUnitInfo adUnitInfo, String format) {
        super(adUnitInfo, format);
    }

    @Override
    protected void load(String cpPlacementId, Context context, Map<String, Object> localMap) {
        // Created once; later loads reuse it and keep the first load's context and placement id.
        if (mRewardVideoAd == null) {
            mRewardVideoAd = new ATRewardVideoAd(context, mTpPlacementId);
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    notifyLoaded();
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    notifyLoadFailed(adError);
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        // onAdShow comes before onAdVideoStart, so the forwarder reports the show
                        // before the video start reaches the format's callback. With no forwarder
                        // set, both are dropped.
                        mEventListener.onAdShow(atAdInfo);
                        mEventListener.onAdVideoStart(atAdInfo);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdVideoEnd(atAdInfo);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        // Unlike the interstitial's video error, this failure carries the ad info,
                        // which is passed on.
                        mEventListener.onAdVideoPlayFail(adError, atAdInfo);
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdClose(atAdInfo);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdClick(atAdInfo);
                    }
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        // The reward goes to the callback only; AdEventForwarder reports shows and
                        // clicks, not rewards.
                        mEventListener.onAdReward(atAdInfo);
                    }
                }
            });
            mRewardVideoAd.setAdSourceStatusListener(new AdSourceStatusForwarder() {
                @Override
                APAdSourceStatusListener target() {
                    return mAdSourceStatusListener;
                }
            });
        }
        // Local extras and the tracking map are applied before every load, so a later load with a
        // different localMap or placement id uses the new values.
        mRewardVideoAd.setLocalExtra(localMap);
        setTkExtraMap(cpPlacementId);
        mRewardVideoAd.load();
    }

    @Override
    protected void setTkExtraMap(String cpPlacementId) {
        // The key is the same each time, so only the latest placement id is kept; if the ad object
        // does not exist yet, only the map is updated.
        mTkExtraMap.put("cp_placement_id", cpPlacementId);
        if (mRewardVideoAd != null) {
            mRewardVideoAd.setTKExtra(mTkExtraMap);
        }
    }

    @Override
    protected void show(Activity activity, ViewGroup viewGroup) {
        // viewGroup is not used; before the first load or after destroy nothing is shown.
        if (mRewardVideoAd != null) {
            mRewardVideoAd.show(activity);
        }
    }

    @Override
    public int getAdCacheNum() {
        return mRewardVideoAd != null ? mRewardVideoAd.checkValidAdCaches().size() : 0;
    }

    @Override
    public void entryAdScenario(String cpPlacementId, String adId) {
        Log.i(TAG, "entryAdScenario: " + cpPlacementId + ", " + adId);
    }

    @Override
    public ATAdStatusInfo checkAdStatus() {
        return mRewardVideoAd != null ? mRewardVideoAd.checkAdStatus() : null;
    }

    @Override
    public boolean isAdReady() {
        return mRewardVideoAd != null && mRewardVideoAd.isAdReady();
    }

    @Override
    public void destroy() {
        if (mRewardVideoAd != null) {
            // The listener is detached before the reference is cleared; a later load builds a new
            // ad object and listener.
            mRewardVideoAd.setAdListener(null);
            mRewardVideoAd = null;
        }
    }
}
