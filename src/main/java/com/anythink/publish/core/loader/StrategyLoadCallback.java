/*
 * Receives the strategy fetched for an app load and turns it either into a placement load or into
 * a failure for the caller's listener. The checks run in order: the strategy must hold some
 * placement or scene, know the placement id, map it to a non-null unit, and give that unit the
 * same format code as the load method used. Only then is the placement handler fetched or created
 * and a type 2 load started.
 */
package com.anythink.publish.core.loader;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.publish.core.loader.model.AdUnitInfo;
import com.anythink.publish.core.loader.util.PlacementUtils;
import com.anythink.publish.core.ad.AdHandler;
import com.anythink.publish.core.api.APAdLoadListener;
import com.anythink.publish.core.strategy.AppStrategy;
import com.anythink.publish.core.strategy.StrategyLoader;

import java.util.Map;

final class StrategyLoadCallback implements StrategyLoader.StrategyListener {
    final PublishAdManager adManager;
    final String placementId;
    final APAdLoadListener listener;
    final String format;
    final Context context;
    final int loadType;

    StrategyLoadCallback(PublishAdManager adLoader, String placementId, APAdLoadListener callbackListener, String format, Context context) {

        adManager = adLoader;
        this.placementId = placementId;
        listener = callbackListener;
        this.format = format;
        this.context = context;
        // Always 2, the type for loads the app asked for, which lets runLoadTask consult the
        // format pool first.
        loadType = 2;
    }

    @Override
    public void onStrategyLoaded(AppStrategy appStrategy) {

        if (appStrategy.getPlacementList().size() == 0 && appStrategy.getSceneList().size() == 0) {
            adManager.dispatchLoadFailed(placementId, ErrorCode.getErrorCode("4004", "", "The app strategy does not contain any ad placements, please check the configuration in TopOn"), listener);
            return;
        }

        Map<String, AdUnitInfo> adUnitInfoMap = appStrategy.getAdUnitInfoMap();
        if (!adUnitInfoMap.containsKey(placementId)) {
            adManager.dispatchLoadFailed(placementId, ErrorCode.getErrorCode("9999", "", "Config error, invalid placementId: " + placementId), listener);
            return;
        }

        AdUnitInfo adUnitInfo = adUnitInfoMap.get(placementId);
        if (adUnitInfo == null) {
            adManager.dispatchLoadFailed(placementId, ErrorCode.getErrorCode("9999", "", "Config error, please check placementId: " + placementId), listener);
            return;
        }

        // Example: loadBanner passes "2", so if the strategy lists this placement with format 3,
        // the load fails and the message names both formats.
        if (!TextUtils.equals(String.valueOf(adUnitInfo.format), format)) {

            AdError adError = ErrorCode.getErrorCode("3003", "", "Format corresponding to API: " +
                    PlacementUtils.getFormatName(format) + ", Format corresponding to placement strategy: " + PlacementUtils.getFormatName(String.valueOf(adUnitInfo.format)));
            adManager.dispatchLoadFailed(placementId, adError, listener);
            return;
        }

        AdHandler adHandler = adManager.getOrCreatePlacementHandler(placementId, adUnitInfo);

        adManager.runLoadTask(context, loadType, placementId, adHandler, listener);
    }

    @Override
    public void onStrategyFailed(String errorMsg) {
        // Every failure here goes through dispatchLoadFailed, which posts nothing for a null
        // listener and otherwise reports on the main thread.
        adManager.dispatchLoadFailed(placementId, ErrorCode.getErrorCode("3001", "", "get strategy error: " + errorMsg), listener);
    }

}
