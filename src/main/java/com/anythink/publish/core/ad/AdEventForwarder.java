/*
 * Sits between an ad handler's SDK listener and a format's AdEventCallback. Handlers call these
 * methods as their SDK reports events, and each method calls the same-named callback method. For
 * shows and clicks, EventReporter first receives the placement id, the handler and a success
 * status.
 */
package com.anythink.publish.core.ad;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.loader.config.PublishConfig;
import com.anythink.publish.core.util.EventReporter;

/**
 * Passes each event of a show to its callback; shows and clicks are also reported for the
 * placement.
 */
public class AdEventForwarder {

    private final String apPlacementId;
    private final AdHandler adHandler;
    private final AdEventCallback callback;

    public AdEventForwarder(String apPlacementId, AdHandler adHandler, AdEventCallback callback) {
        this.apPlacementId = apPlacementId;
        this.adHandler = adHandler;
        this.callback = callback;
    }

    public void onAdShow(ATAdInfo adInfo) {
        // Reporting comes before the callback, so the event is recorded even if the callback
        // throws; the trailing argument is an empty string.
        EventReporter.reportHandlerEvent(apPlacementId, adHandler, PublishConfig.TrackingEvent.TYPE_SHOW, PublishConfig.TrackingEvent.STATUS_SUCCESS, "");
        callback.onAdShow(adInfo);
    }

    public void onAdClick(ATAdInfo adInfo) {
        EventReporter.reportHandlerEvent(apPlacementId, adHandler, PublishConfig.TrackingEvent.TYPE_CLICK, PublishConfig.TrackingEvent.STATUS_SUCCESS, "");
        callback.onAdClick(adInfo);
    }

    /**
     * Close, video, reward and native video events pass straight through without any report.
     */
    public void onAdClose(ATAdInfo adInfo) {
        callback.onAdClose(adInfo);
    }

    public void onAdVideoStart(ATAdInfo adInfo) {
        callback.onAdVideoStart(adInfo);
    }

    public void onAdVideoEnd(ATAdInfo adInfo) {
        callback.onAdVideoEnd(adInfo);
    }

    public void onAdVideoPlayFail(AdError error, ATAdInfo adInfo) {
        callback.onAdVideoPlayFail(error, adInfo);
    }

    public void onAdReward(ATAdInfo adInfo) {
        callback.onAdReward(adInfo);
    }

    public void onNativeAdVideoStart() {
        callback.onNativeAdVideoStart();
    }

    public void onNativeAdVideoEnd() {
        callback.onNativeAdVideoEnd();
    }

    public void onNativeAdVideoProgress(int progress) {
        callback.onNativeAdVideoProgress(progress);
    }
}
