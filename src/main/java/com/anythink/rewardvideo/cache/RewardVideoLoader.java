/*
 * Overrides the hook a to turn each filled ad into a CustomRewardVideoAdapter, first stamping the
 * stored request type onto the ad's tracking object.
 */
package com.anythink.rewardvideo.cache;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.common.b.d;
import com.anythink.core.common.e.e;
import com.anythink.core.common.h_2;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

/**
 * Loads one rewarded video request and wraps each filled ad in its network adapter.
 */
public class RewardVideoLoader extends h_2 {

    /**
     * Read each time a runs, so a change applies only to adapters built afterwards; it is 0 until
     * set.
     */
    private int requestType;

    public RewardVideoLoader(Context context) {
        super(context);
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    @Override
    protected d a(ATAdInfo adInfo, e trackingInfo) {
        trackingInfo.requestType = requestType;
        return new CustomRewardVideoAdapter(adInfo, trackingInfo);
    }
}
