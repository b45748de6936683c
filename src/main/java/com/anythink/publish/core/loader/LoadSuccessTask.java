/*
 * Delivers one successful load result to the caller's listener as a Runnable, which
 * PublishAdManager posts to the main thread. The load type and the format code decide which
 * success callback fires: banner listeners also receive a new APBannerAd, and splash listeners
 * also learn whether the load had timed out.
 */
package com.anythink.publish.core.loader;

import android.text.TextUtils;

import com.anythink.publish.banner.api.APBannerAd;
import com.anythink.publish.banner.api.APBannerAdLoadListener;
import com.anythink.publish.core.api.APAdLoadListener;
import com.anythink.publish.splash.api.APSplashAdLoadListener;

final class LoadSuccessTask implements Runnable {
    final PublishAdManager adManager;
    final APAdLoadListener listener;
    final String placementId;
    final String format;
    final int loadType;
    final boolean timeOut;

    LoadSuccessTask(PublishAdManager adLoader, int loadType, APAdLoadListener callbackListener, String placementId, String format, boolean timeOut) {

        adManager = adLoader;
        this.loadType = loadType;
        listener = callbackListener;
        this.placementId = placementId;
        this.format = format;
        this.timeOut = timeOut;
    }

    @Override
    public void run() {
        // Type 1 skips the format checks and always uses the plain one-argument callback.
        if (loadType == 1) {
            if (listener != null) {
                listener.onAdLoadSuccess(placementId);
            }
            return;
        }
        // If the format is banner or splash but the listener is not the matching subtype, the
        // instanceof check fails and no callback fires.
        if (TextUtils.equals("2", format)) {
            if (listener instanceof APBannerAdLoadListener) {
                APBannerAd bannerAd = new APBannerAd(placementId);
                ((APBannerAdLoadListener) listener).onAdLoadSuccess(placementId, bannerAd);
            }
        } else if (TextUtils.equals("4", format)) {
            if (listener instanceof APSplashAdLoadListener) {
                ((APSplashAdLoadListener) listener).onAdLoadSuccess(placementId, timeOut);
            }

        } else {
            if (listener != null) {
                listener.onAdLoadSuccess(placementId);
            }
        }

    }
}
