/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventListener {

    void onAdImpressed(ATAdInfo atAdInfo);

    void onAdClicked(ATAdInfo atAdInfo);

    void onAdCloseButtonClick(ATAdInfo atAdInfo);

    void onAdVideoStart();

    void onAdVideoEnd();

    void onAdVideoProgress(int progress);
}
