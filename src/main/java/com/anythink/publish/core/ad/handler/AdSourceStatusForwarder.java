/*
 * Adapts the SDK's ATAdSourceStatusListener to the app-facing APAdSourceStatusListener, passing
 * each of the six bidding and load events on with the same arguments. A subclass supplies the
 * receiver through target(), which is asked again on every event. The receiver can therefore be
 * swapped or cleared after this forwarder is registered, and an event is dropped while it is null.
 */
package com.anythink.publish.core.ad.handler;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APAdSourceStatusListener;

/**
 * Passes the ad object's source status events to the handler's listener of the moment.
 */
abstract class AdSourceStatusForwarder implements ATAdSourceStatusListener {

    /**
     * Queried anew for each event; returning null drops that event.
     */
    abstract APAdSourceStatusListener target();

    @Override
    public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
        if (target() != null) {
            target().onAdSourceBiddingAttempt(atAdInfo);
        }
    }

    @Override
    public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
        if (target() != null) {
            target().onAdSourceBiddingFilled(atAdInfo);
        }
    }

    @Override
    public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
        if (target() != null) {
            target().onAdSourceBiddingFail(atAdInfo, adError);
        }
    }

    @Override
    public void onAdSourceAttempt(ATAdInfo atAdInfo) {
        if (target() != null) {
            target().onAdSourceAttempt(atAdInfo);
        }
    }

    @Override
    public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
        if (target() != null) {
            target().onAdSourceLoadFilled(atAdInfo);
        }
    }

    @Override
    public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
        if (target() != null) {
            target().onAdSourceLoadFail(atAdInfo, adError);
        }
    }
}
