/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInNetwork;
import com.anythink.core.common.b.d;
import com.anythink.core.common.e.e;

/**
 * The stand-in network's rewarded video: a show plays start, end, a click where the network
 * placement is set to give one, the reward, then close.
 */
public class CustomRewardVideoAdapter extends d {

    public CustomRewardVideoAdapter(ATAdInfo unitGroupInfo, e trackingInfo) {
        super(unitGroupInfo, trackingInfo);
    }

    /**
     * The test ad is shown in the activity internalShow gets, has no scenarios and no downloads:
     * these three are accepted and dropped.
     */
    public void refreshActivityContext(Activity activity) {
    }

    public void setScenario(String scenario) {
    }

    public void setAdDownloadListener(Object downloadListener) {
    }

    public void internalShow(Activity activity, CustomRewardedVideoEventListener listener) {
        if (activity == null) {
            listener.onRewardedVideoAdPlayFailed("", "activity = null");
            return;
        }
        listener.onRewardedVideoAdPlayStart();
        listener.onRewardedVideoAdPlayEnd();
        if (StandInNetwork.clicksOnShow(getUnitGroupInfo().getNetworkPlacementId())) {
            listener.onRewardedVideoAdPlayClicked();
        }
        listener.onReward();
        listener.onRewardedVideoAdClosed();
    }
}
