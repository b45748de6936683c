package com.anythink.publish.core.loader;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APAdSourceStatusListener;

/**
 * Posted to the main thread to deliver one ad source status event; each subclass is one event.
 */
abstract class SourceStatusTask implements Runnable {
    final PublishAdManager adManager;
    final APAdSourceStatusListener listener;
    final ATAdInfo adInfo;
    final AdError adError;

    /**
     * Subclasses call listener without a null check, so it must be non-null. adError is null for
     * events that carry no failure.
     */
    SourceStatusTask(PublishAdManager adLoader, APAdSourceStatusListener listener, ATAdInfo adInfo, AdError adError) {
        adManager = adLoader;
        this.listener = listener;
        this.adInfo = adInfo;
        this.adError = adError;
    }
}
