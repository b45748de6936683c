/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.nativead.api;

import android.view.View;
import android.widget.Button;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInNetwork;

/**
 * One loaded test ad. prepare() shows it: impression, its short video, and a click where the
 * network placement is set to give one; the close button added to the ad view reports close.
 */
public class NativeAd {

    private final ATAdInfo adInfo;
    private ATNativeEventListener listener;
    private ATNativeAdView adView;

    NativeAd(ATAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public ATNativeMaterial getAdMaterial() {
        return new ATNativeMaterial("Test ad " + adInfo.getNetworkPlacementId(), "eCPM " + adInfo.getEcpm());
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    public void renderAdContainer(ATNativeAdView view, View renderView) {
        adView = view;
        view.removeAllViews();
        if (renderView != null) {
            view.addView(renderView);
        }
        Button close = new Button(view.getContext());
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdCloseButtonClick(adInfo);
                }
            }
        });
        view.addView(close);
    }

    public void prepare(ATNativeAdView view, ATNativePrepareInfo prepareInfo) {
        if (listener == null) {
            return;
        }
        listener.onAdImpressed(adInfo);
        listener.onAdVideoStart();
        listener.onAdVideoProgress(100);
        listener.onAdVideoEnd();
        if (StandInNetwork.clicksOnShow(adInfo.getNetworkPlacementId())) {
            listener.onAdClicked(adInfo);
        }
    }

    /**
     * The test ad's video has already played; there is nothing to pause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        listener = null;
        if (adView != null) {
            adView.removeAllViews();
        }
    }
}
