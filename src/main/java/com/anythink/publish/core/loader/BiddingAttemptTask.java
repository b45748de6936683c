/*
 * Delivers onAdSourceBiddingAttempt when run, with no AdError; run does not check the listener, so
 * it must be non-null.
 */
package com.anythink.publish.core.loader;

import com.anythink.core.api.ATAdInfo;
import com.anythink.publish.core.api.APAdSourceStatusListener;

final class BiddingAttemptTask extends SourceStatusTask {

    BiddingAttemptTask(PublishAdManager adLoader, APAdSourceStatusListener listener, ATAdInfo adInfo) {
        super(adLoader, listener, adInfo, null);
    }

    @Override
    public void run() {
        listener.onAdSourceBiddingAttempt(adInfo);
    }
}
