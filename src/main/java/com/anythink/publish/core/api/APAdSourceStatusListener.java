/*
 * Three bidding-phase and three load-phase events per ad source, each with that source's ATAdInfo;
 * only the two failure events add an AdError.
 */
package com.anythink.publish.core.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Describe：广告源竞价与加载状态回调
 */
public interface APAdSourceStatusListener {

    void onAdSourceBiddingAttempt(ATAdInfo adInfo);

    void onAdSourceBiddingFilled(ATAdInfo adInfo);

    void onAdSourceBiddingFail(ATAdInfo adInfo, AdError adError);

    void onAdSourceAttempt(ATAdInfo adInfo);

    void onAdSourceLoadFilled(ATAdInfo adInfo);

    void onAdSourceLoadFail(ATAdInfo adInfo, AdError adError);
}
