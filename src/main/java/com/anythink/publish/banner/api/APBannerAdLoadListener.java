/*
 * Banner load listener whose plain success callback does nothing; a banner's success arrives
 * through the two-argument overload, which carries the APBannerAd.
 */
package com.anythink.publish.banner.api;

import com.anythink.publish.core.api.APAdLoadListener;

public abstract class APBannerAdLoadListener implements APAdLoadListener {

    @Override
    public void onAdLoadSuccess(String apPlacementId) {

    }

    public abstract void onAdLoadSuccess(String apPlacementId, APBannerAd bannerAd);
}
