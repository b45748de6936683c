/*
 * Splash load listener whose inherited one-argument success callback is a no-op. Subclasses
 * implement only the timeout-aware success callback and the timeout callback.
 */
package com.anythink.publish.splash.api;

import com.anythink.publish.core.api.APAdLoadListener;

public abstract class APSplashAdLoadListener implements APAdLoadListener {

    @Override
    public void onAdLoadSuccess(String apPlacementId) {

    }

    public abstract void onAdLoadSuccess(String apPlacementId, boolean isTimeout);

    public abstract void onAdLoadTimeout(String apPlacementId);
}
