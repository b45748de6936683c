/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common.b;

import com.anythink.core.api.AdError;

/**
 * Hears how a placement's load ended.
 */
public interface a {

    void onAdLoaded();

    void onAdLoadFail(AdError adError);
}
