package com.anythink.publish.core.ad;

import com.anythink.core.api.AdError;

/**
 * One load's result, queued on the AdHandler until the result arrives.
 */
public interface AdLoadCallback {

    void onLoadSuccess();

    void onLoadFail(AdError adError);

    /**
     * Kept apart from failure. For splash, a load result can still follow a timeout.
     */
    void onLoadTimeout();
}
