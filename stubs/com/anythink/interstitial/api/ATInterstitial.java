/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.StandInNetwork;

/**
 * A show plays the test ad at once: show, video start, video end, a click where the network
 * placement is set to give one, then close.
 */
public class ATInterstitial extends StandInNetwork.AdObject {

    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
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
