/*
 * Delivers onAdSourceBiddingFail when run, passing the stored AdError as given; run does not check
 * the listener, so it must be non-null.
 */
package com.anythink.publish.core.loader;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APAdSourceStatusListener;

final class BiddingFailTask extends SourceStatusTask {

    BiddingFailTask(PublishAdManager adLoader, APAdSourceStatusListener listener, ATAdInfo adInfo, AdError adError) {
        super(adLoader, listener, adInfo, adError);
    }

    @Override
    public void run() {
        listener.onAdSourceBiddingFail(adInfo, adError);
    }
}
