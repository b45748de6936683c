/*
 * Holds one failure's placement id and AdError and hands both to APAdLoadListener.onAdLoadFail
 * when run. It stands apart from SourceStatusTask because it carries a placement id rather than an
 * ATAdInfo and targets the load listener.
 */
package com.anythink.publish.core.loader;

import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APAdLoadListener;

/**
 * Posted to the main thread to deliver one load failure.
 */
final class LoadErrorTask implements Runnable {
    final PublishAdManager adManager;
    final APAdLoadListener listener;
    final String placementId;
    final AdError adError;

    LoadErrorTask(PublishAdManager adLoader, APAdLoadListener callbackListener, String placementId, AdError adError) {
        adManager = adLoader;
        listener = callbackListener;
        this.placementId = placementId;
        this.adError = adError;
    }

    @Override
    public void run() {
        listener.onAdLoadFail(placementId, adError);
    }
}
