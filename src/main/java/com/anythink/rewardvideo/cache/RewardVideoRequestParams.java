package com.anythink.rewardvideo.cache;

import com.anythink.core.common.j_2;

/**
 * One rewarded video load: the SDK's request parameters and why the load was asked for
 * (0 by the app, 4 retry, 5 status check, 7 show without cache).
 */
public class RewardVideoRequestParams extends j_2 {

    /**
     * Public and unchecked, so any int is accepted, not only the listed reasons.
     */
    public int requestType;
}
