/*
 * Callback contract for native ad events keyed by the public placement ID. Impressions, clicks and
 * closes carry ATAdInfo, while the video callbacks carry only the ID and, for progress, an
 * integer.
 */
package com.anythink.publish.nativead.api;

import com.anythink.core.api.ATAdInfo;

/**
 * Describe：原生广告事件回调
 */
public interface APNativeEventListener {

    /**
     * 广告展示
     * @param apPlacementId public运营位ID
     */
    void onAdImpressed(String apPlacementId, ATAdInfo seatAdInfo);

    /**
     * 广告点击
     */
    void onAdClicked(String apPlacementId, ATAdInfo seatAdInfo);

    /**
     * 广告关闭
     */
    void onAdClose(String apPlacementId, ATAdInfo seatAdInfo);

    void onAdVideoStart(String apPlacementId);

    void onAdVideoEnd(String apPlacementId);

    void onAdVideoProgress(String apPlacementId, int progress);
}
