/*
 * Callback contract for splash show, click and dismiss events, each with placement ID and
 * ATAdInfo.
 */
package com.anythink.publish.splash.api;

import com.anythink.core.api.ATAdInfo;

public interface APSplashEventListener {

    void onAdShow(String apPlacementId, ATAdInfo adInfo);

    void onAdClick(String apPlacementId, ATAdInfo adInfo);

    void onAdDismiss(String apPlacementId, ATAdInfo adInfo);

}
