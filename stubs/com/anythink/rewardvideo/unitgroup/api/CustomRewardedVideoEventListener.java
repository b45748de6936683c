/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.rewardvideo.unitgroup.api;

/**
 * The events of one show, as the network adapter reports them.
 */
public interface CustomRewardedVideoEventListener {

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayFailed(String errorCode, String errorMsg);

    void onRewardedVideoAdPlayClicked();

    void onReward();

    void onRewardedVideoAdClosed();
}
