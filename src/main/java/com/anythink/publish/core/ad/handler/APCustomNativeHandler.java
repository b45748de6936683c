/*
 * Wraps one NativeAd from the ad SDK for APNativeAd; APNativeAdHandler.getNativeAd creates it.
 * setEventListener turns the SDK's native events into AdEventForwarder calls, so impressions and
 * clicks are reported and then passed on. bindAd renders and prepares the ad in the app's
 * container. The remaining methods pass straight to the wrapped ad.
 */
package com.anythink.publish.core.ad.handler;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.publish.core.ad.AdEventForwarder;

/**
 * One loaded native ad as APNativeAd uses it.
 */
public class APCustomNativeHandler {

    private final NativeAd mNativeAd;

    public APCustomNativeHandler(NativeAd nativeAd) {
        mNativeAd = nativeAd;
    }

    /**
     * An impression maps to onAdShow and the close button to onAdClose. The video events carry no
     * ad info, so they go to the native video methods, with progress passed on as given.
     */
    public void setEventListener(final AdEventForwarder eventListener) {
        mNativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATAdInfo atAdInfo) {
                eventListener.onAdShow(atAdInfo);
            }

            @Override
            public void onAdClicked(ATAdInfo atAdInfo) {
                eventListener.onAdClick(atAdInfo);
            }

            @Override
            public void onAdCloseButtonClick(ATAdInfo atAdInfo) {
                eventListener.onAdClose(atAdInfo);
            }

            @Override
            public void onAdVideoStart() {
                eventListener.onNativeAdVideoStart();
            }

            @Override
            public void onAdVideoEnd() {
                eventListener.onNativeAdVideoEnd();
            }

            @Override
            public void onAdVideoProgress(int progress) {
                eventListener.onNativeAdVideoProgress(progress);
            }
        });
    }

    public ATNativeMaterial getAdMaterial() {
        return mNativeAd.getAdMaterial();
    }

    public void bindAd(ATNativeAdView atNativeAdView, View renderView, ATNativePrepareInfo prepareInfo) {
        // The app's render view is put into the container first, and prepare is then called on
        // that same container with the caller's prepare info.
        mNativeAd.renderAdContainer(atNativeAdView, renderView);
        mNativeAd.prepare(atNativeAdView, prepareInfo);
    }

    public boolean isNativeExpress() {
        return mNativeAd.isNativeExpress();
    }

    public void resume() {
        mNativeAd.onResume();
    }

    public void pause() {
        mNativeAd.onPause();
    }

    public void destroy() {
        mNativeAd.destroy();
    }
}
