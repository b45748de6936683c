/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;

import java.util.List;
import java.util.Map;

public class ATNative {

    private final StandInNetwork.Ad ad;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.ad = new StandInNetwork.Ad(placementId);
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceStatusListener) {
        ad.sourceStatusListener = sourceStatusListener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        ad.localExtra = localExtra;
    }

    public void setTKExtra(Map<String, Object> tkExtra) {
        ad.tkExtra = tkExtra;
    }

    public void makeAdRequest() {
        ad.load(new StandInNetwork.LoadResult() {
            @Override
            public void onLoaded() {
                listener.onNativeAdLoaded();
            }

            @Override
            public void onFailed(AdError adError) {
                listener.onNativeAdLoadFail(adError);
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return ad.status();
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return ad.caches();
    }

    /**
     * Hands the loaded ad out, or null when none is loaded.
     */
    public NativeAd getNativeAd() {
        ATAdInfo info = ad.take();
        return info != null ? new NativeAd(info) : null;
    }
}
