/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.core.api;

/**
 * The load events of an ad source come from its request listener; this adds the bidding events.
 */
public interface ATAdSourceStatusListener extends com.anythink.core.common.b.b {

    void onAdSourceBiddingAttempt(ATAdInfo adInfo);

    void onAdSourceBiddingFilled(ATAdInfo adInfo);

    void onAdSourceBiddingFail(ATAdInfo adInfo, AdError adError);
}
