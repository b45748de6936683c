/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;

public class ATNative extends StandInNetwork.AdObject {

    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        super(placementId);
        this.listener = listener;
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

    /**
     * Hands the loaded ad out, or null when none is loaded.
     */
    public NativeAd getNativeAd() {
        ATAdInfo info = ad.take();
        return info != null ? new NativeAd(info) : null;
    }
}
