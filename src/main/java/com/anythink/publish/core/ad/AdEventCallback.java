/*
 * Every method has an empty body, so a format's subclass overrides only the events it needs and
 * the rest are silently dropped; AdEventForwarder calls them, one method per event.
 */
package com.anythink.publish.core.ad;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * The events of one show; each format overrides the ones it has.
 */
public abstract class AdEventCallback {

    public void onAdShow(ATAdInfo adInfo) {
    }

    public void onAdClick(ATAdInfo adInfo) {
    }

    public void onAdClose(ATAdInfo adInfo) {
    }

    public void onAdVideoStart(ATAdInfo adInfo) {
    }

    public void onAdVideoEnd(ATAdInfo adInfo) {
    }

    public void onAdVideoPlayFail(AdError error, ATAdInfo adInfo) {
    }

    public void onAdReward(ATAdInfo adInfo) {
    }

    public void onNativeAdVideoStart() {
    }

    public void onNativeAdVideoEnd() {
    }

    public void onNativeAdVideoProgress(int progress) {
    }
}
