package com.anythink.publish.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Describe：激励视频广告事件回调
 */
public interface APRewardVideoListener {

    /**
     * 广告展示视频开始
     * @param apPlacementId public运营位ID
     * @param adInfo 广告数据上报
     */
    void onRewardedVideoAdPlayStart(String apPlacementId, ATAdInfo adInfo);

    /**
     * 广告展示视频结束
     * @param apPlacementId public运营位ID
     * @param adInfo 广告数据上报
     */
    void onRewardedVideoAdPlayEnd(String apPlacementId, ATAdInfo adInfo);

    /**
     * 广告展示失败
     * @param apPlacementId public运营位ID
     * @param adError 广告报错
     * @param adInfo 广告数据上报
     */
    void onRewardedVideoAdPlayFailed(String apPlacementId, AdError adError, ATAdInfo adInfo);

    /**
     * 广告点击
     * @param apPlacementId public运营位ID
     * @param adInfo 广告数据上报
     */
    void onRewardedVideoAdPlayClicked(String apPlacementId, ATAdInfo adInfo);

    /**
     * 广告关闭
     * @param apPlacementId public运营位ID
     * @param adInfo 广告数据上报
     */
    void onRewardedVideoAdClosed(String apPlacementId, ATAdInfo adInfo);

    /**
     * 广告给予奖励
     * @param apPlacementId public运营位ID
     * @param adInfo 广告数据上报
     */
    void onReward(String apPlacementId, ATAdInfo adInfo);
}
