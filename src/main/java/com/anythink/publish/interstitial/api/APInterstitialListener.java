/*
 * Callback contract for interstitial ad events, each keyed by the placement ID. Show, close, click
 * and video start and end carry the ad's ATAdInfo, while a video error carries an AdError instead.
 */
package com.anythink.publish.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface APInterstitialListener {

    void onInterstitialAdShow(String placementId, ATAdInfo seatAdInfo);

    void onInterstitialAdClose(String placementId, ATAdInfo seatAdInfo);

    void onInterstitialAdVideoStart(String placementId, ATAdInfo seatAdInfo);

    void onInterstitialAdVideoEnd(String placementId, ATAdInfo seatAdInfo);

    void onInterstitialAdVideoError(String placementId, AdError adError);

    void onInterstitialAdClicked(String placementId, ATAdInfo seatAdInfo);

}
