package com.anythink.publish.banner.api;

import android.util.Log;
import android.view.View;

import com.anythink.publish.core.ad.AdEventCallback;
import com.anythink.publish.core.ad.AdEventForwarder;
import com.anythink.publish.core.ad.AdHandler;
import com.anythink.publish.core.loader.PublishAdManager;

/**
 * A loaded banner of one placement: its view comes from whichever handler holds the better-priced
 * banner when it is asked for; its shows and clicks are reported for the placement.
 */
public class APBannerAd {

    private final String apPlacementId;
    private AdHandler adHandler;

    public APBannerAd(String apPlacementId) {
        this.apPlacementId = apPlacementId;
    }

    /**
     * Null when no banner is cached any more.
     */
    public View getBannerView() {
        // Chosen again on every call and overwrites adHandler, so destroy acts on the handler from
        // the latest call.
        adHandler = PublishAdManager.getInstance().selectBestHandler(apPlacementId, "2");
        if (adHandler == null) {
            Log.e("PUBLISH_SDK", "getBannerView, no cache: " + apPlacementId);
            return null;
        }
        adHandler.internalSetTkExtra(apPlacementId);
        // The callback overrides nothing, so events only reach the placement reports; the app gets
        // none of them.
        adHandler.setEventListener(new AdEventForwarder(apPlacementId, adHandler, new AdEventCallback() {
        }));
        return adHandler.getBannerView();
    }

    /**
     * Does nothing when getBannerView was never called or found no cache.
     */
    public void destroy() {
        if (adHandler != null) {
            adHandler.destroy();
        }
    }
}
