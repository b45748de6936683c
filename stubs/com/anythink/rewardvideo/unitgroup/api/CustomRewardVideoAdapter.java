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

    private String scenario;
    private Object downloadListener;
    private Activity activity;

    public CustomRewardVideoAdapter(ATAdInfo unitGroupInfo, e trackingInfo) {
        super(unitGroupInfo, trackingInfo);
    }

    public void refreshActivityContext(Activity activity) {
        this.activity = activity;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public void setAdDownloadListener(Object downloadListener) {
        this.downloadListener = downloadListener;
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
