/*
 * One call per finished load, keyed by placement id; a failure also carries the SDK's AdError.
 */
package com.anythink.publish.core.api;

import com.anythink.core.api.AdError;

/**
 * Describe：广告加载回调
 */
public interface APAdLoadListener {

    void onAdLoadSuccess(String apPlacementId);

    void onAdLoadFail(String apPlacementId, AdError adError);
}
