/*
 * Wraps a custom native ad handler for one placement and relays its events to an app-supplied
 * listener through MainThreadExecutor. The constructor installs an AdEventForwarder on the handler
 * once. Events then flow from the handler to the forwarder, to the anonymous callback here, to a
 * posted runnable, and finally to APNativeEventListener. bindAd reports a bind event and calls
 * internalSetTkExtra on the base handler before delegating. destroy reports an event and sets a
 * flag that makes later bindAd calls log and return. resume, pause and getAdMaterial delegate
 * straight to the handler.
 */
package com.anythink.publish.nativead.api;

import android.util.Log;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.publish.core.ad.AdEventCallback;
import com.anythink.publish.core.ad.AdEventForwarder;
import com.anythink.publish.core.ad.AdHandler;
import com.anythink.publish.core.ad.handler.APCustomNativeHandler;
import com.anythink.publish.core.loader.base.config.ConfigValues;
import com.anythink.publish.core.util.EventReporter;
import com.anythink.publish.core.util.MainThreadExecutor;

public class APNativeAd {
    /**
     * Read inside each posted runnable, not when the event arrives. A listener set or replaced
     * after construction still gets events, and while it is null, events are dropped.
     */
    private APNativeEventListener eventListener;
    private String apPlacementId;
    private APCustomNativeHandler customNativeHandler;
    /**
     * Set only by destroy() and never cleared. Only bindAd checks it, so resume, pause and
     * getAdMaterial still reach the handler after destroy.
     */
    private boolean hasDestroyed;

    private AdHandler baseAdHandler;

    public APNativeAd(final String apPlacementId, AdHandler baseAdHandler, APCustomNativeHandler customNativeAd) {
        this.apPlacementId = apPlacementId;
        this.customNativeHandler = customNativeAd;
        this.baseAdHandler = baseAdHandler;
        // customNativeAd is dereferenced here, so it must be non-null even though later methods
        // null-check customNativeHandler.
        customNativeAd.setEventListener(new AdEventForwarder(apPlacementId, baseAdHandler, new AdEventCallback() {
            @Override
            public void onAdShow(final ATAdInfo adInfo) {
                // Every callback below follows the same pattern: post a runnable to
                // MainThreadExecutor, then check the listener inside it. The listener is called
                // from that executor, not from the thread that raised the event.
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventListener != null) {
                            eventListener.onAdImpressed(apPlacementId, adInfo);
                        }
                    }
                });
            }

            @Override
            public void onAdClick(final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventListener != null) {
                            eventListener.onAdClicked(apPlacementId, adInfo);
                        }
                    }
                });
            }

            @Override
            public void onAdClose(final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventListener != null) {
                            eventListener.onAdClose(apPlacementId, adInfo);
                        }
                    }
                });
            }

            @Override
            public void onNativeAdVideoStart() {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventListener != null) {
                            eventListener.onAdVideoStart(apPlacementId);
                        }
                    }
                });
            }

            @Override
            public void onNativeAdVideoEnd() {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventListener != null) {
                            eventListener.onAdVideoEnd(apPlacementId);
                        }
                    }
                });
            }

            @Override
            public void onNativeAdVideoProgress(final int progress) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventListener != null) {
                            eventListener.onAdVideoProgress(apPlacementId, progress);
                        }
                    }
                });
            }
        }));
    }

    /**
     * Delegates without the null check or destroyed check the other methods use.
     */
    public ATNativeMaterial getAdMaterial() {
        return customNativeHandler.getAdMaterial();
    }

    public void setAdEventListener(APNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void bindAd(ATNativeAdView atNativeAdView, View renderView, ATNativePrepareInfo nativePrepareExInfo) {
        // After destroy() the ad must not be rebound; the call is logged under the PUBLISH_SDK tag
        // and ignored.
        if (hasDestroyed) {
            Log.e("PUBLISH_SDK", "bindAd: error, because destroy() has been called");
            return;
        }
        if (customNativeHandler != null) {
            // The bind event is reported first, then internalSetTkExtra is called with this
            // placement, and only then does the handler bind the views.
            EventReporter.reportEvent(apPlacementId, "", ConfigValues.bindAdEvent, ConfigValues.bindAdType, "");
            baseAdHandler.internalSetTkExtra(apPlacementId);

            customNativeHandler.bindAd(atNativeAdView, renderView, nativePrepareExInfo);
        }
    }

    public boolean isNativeExpress() {
        // Returns false when there is no handler.
        return customNativeHandler != null && customNativeHandler.isNativeExpress();
    }

    public void resume() {
        if (customNativeHandler != null) {
            customNativeHandler.resume();
        }
    }

    public void pause() {
        if (customNativeHandler != null) {
            customNativeHandler.pause();
        }
    }

    public void destroy() {
        // There is no guard against repeat calls, so each destroy() reports the event again and
        // calls the handler's destroy again.
        EventReporter.reportEvent(apPlacementId, "", ConfigValues.destroyEvent, ConfigValues.destroyType, "");
        hasDestroyed = true;
        if (customNativeHandler != null) {
            customNativeHandler.destroy();
        }
    }
}
