/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.cache.RewardVideoManager;

import java.util.List;
import java.util.Map;

/**
 * Works through the project's RewardVideoManager for its placement.
 */
public class ATRewardVideoAd {

    private final Context context;
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdSourceStatusListener sourceStatusListener;
    private Map<String, Object> localExtra;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    private RewardVideoManager manager() {
        return RewardVideoManager.getInstance(context, placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceStatusListener) {
        this.sourceStatusListener = sourceStatusListener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /**
     * The stand-in sends no tracking; the extras are accepted and dropped.
     */
    public void setTKExtra(Map<String, Object> tkExtra) {
    }

    public void load() {
        manager().loadAd(context, 0, new com.anythink.core.common.b.a() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onAdLoadFail(AdError adError) {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(adError);
                }
            }
        }, sourceStatusListener, localExtra);
    }

    public ATAdStatusInfo checkAdStatus() {
        return manager().a(context, localExtra);
    }

    public boolean isAdReady() {
        return checkAdStatus().isReady();
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return manager().caches();
    }

    public void show(Activity activity) {
        manager().showAd(activity, "", listener, null, localExtra);
    }
}
