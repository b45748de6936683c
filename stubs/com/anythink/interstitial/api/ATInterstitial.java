/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.StandInNetwork;

import java.util.List;
import java.util.Map;

/**
 * A show plays the test ad at once: show, video start, video end, a click where the network
 * placement is set to give one, then close.
 */
public class ATInterstitial {

    private final StandInNetwork.Ad ad;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        ad = new StandInNetwork.Ad(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        ad.sourceStatusListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        ad.localExtra = localExtra;
    }

    public void setTKExtra(Map<String, Object> tkExtra) {
        ad.tkExtra = tkExtra;
    }

    public void load() {
        ad.load(new StandInNetwork.LoadResult() {
            @Override
            public void onLoaded() {
                if (listener != null) {
                    listener.onInterstitialAdLoaded();
                }
            }

            @Override
            public void onFailed(AdError adError) {
                if (listener != null) {
                    listener.onInterstitialAdLoadFail(adError);
                }
            }
        });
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

    public void show(Activity activity) {
        ATAdInfo info = ad.take();
        if (listener == null) {
            return;
        }
        if (info == null) {
            listener.onInterstitialAdVideoError(ErrorCode.getErrorCode("4001", "", "No Cache."));
            return;
        }
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdVideoStart(info);
        listener.onInterstitialAdVideoEnd(info);
        if (StandInNetwork.clicksOnShow(info.getNetworkPlacementId())) {
            listener.onInterstitialAdClicked(info);
        }
        listener.onInterstitialAdClose(info);
    }
}
