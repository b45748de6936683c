/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common.b;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Hears each ad source a request tries.
 */
public interface b {

    void onAdSourceAttempt(ATAdInfo adInfo);

    void onAdSourceLoadFilled(ATAdInfo adInfo);

    void onAdSourceLoadFail(ATAdInfo adInfo, AdError adError);
}
