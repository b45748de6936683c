/*
 * Single entry point that loads and shows ads for app-level placement ids by delegating to
 * AdHandler objects kept in two pools. The placement pool holds one handler per placement, created
 * when the app loads that placement or registered directly. The format pool holds one handler per
 * format, created at init for each scene unit in the strategy. Loads pass validation, fetch the
 * strategy through StrategyLoadCallback, and end in runLoadTask, which runs on a background
 * executor and posts results to the main thread. Show calls, getNativeAd and entryAdScenario use
 * whichever pool holds the ad with the higher eCPM, and they wrap the app's listener so every ad
 * event is re-posted to the main thread. Per-source bidding and load events go to a status
 * listener registered either per placement or per format, depending on the unit's load mode.
 */
package com.anythink.publish.core.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.publish.banner.api.APBannerAdLoadListener;
import com.anythink.publish.core.loader.config.PublishConfig;
import com.anythink.publish.core.loader.config.SdkConfig;
import com.anythink.publish.core.loader.model.AdUnitInfo;
import com.anythink.publish.core.loader.model.TrackingInfo;
import com.anythink.publish.core.loader.track.TrackingReporter;
import com.anythink.publish.core.loader.util.DeviceUtils;
import com.anythink.publish.core.loader.util.ExecutorHolder;
import com.anythink.publish.core.loader.util.Md5Util;
import com.anythink.publish.core.loader.util.PlacementUtils;
import com.anythink.publish.core.ad.AdEventForwarder;
import com.anythink.publish.core.ad.AdEventCallback;
import com.anythink.publish.core.ad.AdLoadCallback;
import com.anythink.publish.core.ad.AdHandler;
import com.anythink.publish.core.ad.PublishAdApi;
import com.anythink.publish.core.ad.handler.APBannerAdHandler;
import com.anythink.publish.core.ad.handler.APCustomNativeHandler;
import com.anythink.publish.core.ad.handler.APInterstitialAdHandler;
import com.anythink.publish.core.ad.handler.APNativeAdHandler;
import com.anythink.publish.core.ad.handler.APRewardedVideoAdHandler;
import com.anythink.publish.core.ad.handler.APSplashAdHandler;
import com.anythink.publish.core.api.APAdLoadListener;
import com.anythink.publish.core.api.APAdSourceStatusListener;
import com.anythink.publish.core.strategy.AppStrategy;
import com.anythink.publish.core.strategy.StrategyLoader;
import com.anythink.publish.core.util.EventReporter;
import com.anythink.publish.core.util.MainThreadExecutor;
import com.anythink.publish.interstitial.api.APInterstitialListener;
import com.anythink.publish.nativead.api.APNativeAd;
import com.anythink.publish.rewardvideo.api.APRewardVideoListener;
import com.anythink.publish.splash.api.APSplashAdLoadListener;
import com.anythink.publish.splash.api.APSplashEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class PublishAdManager implements PublishAdApi {

    /**
     * Double-checked locking in getInstance depends on volatile, so a thread that sees a non-null
     * reference also sees a fully constructed manager.
     */
    private static volatile PublishAdManager sInstance;

    /**
     * Show calls, getNativeAd and entryAdScenario reject any id that has no entry here, so a
     * placement must be loaded or registered before it can be shown.
     */
    private Map<String/*全局唯一的apPlacementId*/, AdHandler> placementHandlerMap = new ConcurrentHashMap<>();
    /**
     * Filled from the strategy's scene list during init, with keys such as "1" for rewarded video.
     * runLoadTask consults this pool before loading a placement, and selectBestHandler lets it win
     * ties.
     */
    private Map<String/*全局或场景唯一的format*/, AdHandler> formatHandlerMap = new ConcurrentHashMap<>(8);

    /**
     * Used when a unit's load mode is 2; the setter removes the entry when it is given a null
     * listener.
     */
    private Map<String/*全局唯一的apPlacementId*/, APAdSourceStatusListener> placementSourceStatusListenerMap = new ConcurrentHashMap<>(8);
    /**
     * Used when a unit's load mode is 1, keyed by the unit's format code as a string.
     */
    private Map<String/*全局或场景唯一的format*/, APAdSourceStatusListener> formatSourceStatusListenerMap = new ConcurrentHashMap<>(8);
    private static String TAG = "a";

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private PublishAdManager() {
    }

    public static PublishAdManager getInstance() {
        if (sInstance == null) {
            synchronized (PublishAdManager.class) {
                if (sInstance == null) {
                    sInstance = new PublishAdManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The strategy is fetched anew; each scene unit of it gets its format-pool handler and a type 1
     * load, which reports to no listener.
     */
    @Override
    public final void init(Context context, String appId, String appKey) {
        // Only the application context goes to SdkConfig, to the strategy loader and to the loads
        // started below.
        final Context appContext = context.getApplicationContext();
        // Stores the app id and key that doLoadAd checks; a load fails at once while either of
        // them reads back empty.
        SdkConfig.getInstance().init(appContext, appId, appKey);
        StrategyLoader.getInstance(appContext).loadStrategy(true, appId, appKey, new StrategyLoader.StrategyListener() {
            @Override
            public void onStrategyLoaded(AppStrategy appStrategy) {
                // Scene units of one format share one pool slot. A later unit bound to a different
                // tpPlacementId replaces the earlier handler; otherwise the stored handler only
                // has its unit info refreshed.
                for (AdUnitInfo sceneUnit : appStrategy.getSceneList()) {
                    AdHandler adHandler = getOrCreateFormatHandler(sceneUnit);
                    if (adHandler != null) {
                        // Type 1 skips the format-pool shortcut in runLoadTask, because this
                        // handler is itself the pool entry being filled.
                        runLoadTask(appContext, 1, sceneUnit.placementId, adHandler, null);
                    }
                }
            }

            @Override
            public void onStrategyFailed(String errorMsg) {
                // A failed strategy fetch only logs a warning, and the format pool stays as it
                // was.
                EventReporter.logWarning("init, get strategy error: " + errorMsg);
            }
        });
    }

    @Override
    public final void loadRewardVideo(Context context, String apUnitPlacementId, APAdLoadListener loadListener) {
        // Format codes used by the typed load methods: "0" native, "1" rewarded video, "2" banner,
        // "3" interstitial, "4" splash. The same codes key formatHandlerMap and select the class
        // in createAdHandler.
        loadAd(context, "1", apUnitPlacementId, loadListener);
    }

    @Override
    public final void loadInterstitial(Context context, String apUnitPlacementId, APAdLoadListener loadListener) {
        loadAd(context, "3", apUnitPlacementId, loadListener);
    }

    @Override
    public final void loadBanner(Context context, String apUnitPlacementId, APBannerAdLoadListener loadListener) {
        loadAd(context, "2", apUnitPlacementId, loadListener);
    }

    @Override
    public final void loadNative(Context context, String apUnitPlacementId, APAdLoadListener loadListener) {
        loadAd(context, "0", apUnitPlacementId, loadListener);
    }

    @Override
    public final void loadSplash(Context context, String apUnitPlacementId, APSplashAdLoadListener loadListener) {
        loadAd(context, "4", apUnitPlacementId, loadListener);
    }

    @Override
    public final boolean isAdReady(String apUnitPlacementId, String adUnitFormat) {
        boolean isReady = false;

        // The format pool is asked first, and the placement handler only when the pool has
        // nothing. A ready pool ad therefore makes the answer true even when the placement itself
        // has no cache.
        AdHandler formatAdHandler = getFormatHandler(adUnitFormat);
        if (formatAdHandler != null) {
            isReady = formatAdHandler.internalIsAdReady(apUnitPlacementId);
        }
        if (!isReady) {
            AdHandler placementAdHandler = getPlacementHandler(apUnitPlacementId);
            if (placementAdHandler != null) {
                isReady = placementAdHandler.internalIsAdReady(apUnitPlacementId);

            }
        }

        // 上报状态
        EventReporter.reportEvent(apUnitPlacementId, adUnitFormat, PublishConfig.TrackingEvent.TYPE_IS_READY, String.valueOf(isReady), "");
        return isReady;
    }

    /**
     * Performs the same two-step lookup as isAdReady but reports no event.
     */
    private boolean checkAdReady(String apUnitPlacementId, String adUnitFormat) {
        boolean isReady = false;

        AdHandler formatAdHandler = getFormatHandler(adUnitFormat);
        if (formatAdHandler != null) {
            isReady = formatAdHandler.internalIsAdReady(apUnitPlacementId);
        }
        if (!isReady) {
            AdHandler placementAdHandler = getPlacementHandler(apUnitPlacementId);
            if (placementAdHandler != null) {
                isReady = placementAdHandler.internalIsAdReady(apUnitPlacementId);

            }
        }

        return isReady;
    }

    @Override
    public final void entryAdScenario(String apUnitPlacementId, String adUnitFormat) {

        // Logs before any validation, so invalid ids still appear in the log.
        EventReporter.logInfo("entryAdScenario: apPlacementId; " + apUnitPlacementId + ", format: " + PlacementUtils.getFormatLogName(adUnitFormat));
        String errorMsg = PlacementUtils.checkPlacementId(apUnitPlacementId);

        // An id rejected by PlacementUtils.checkPlacementId is dropped here without a log line or
        // a callback.
        if (errorMsg != null) {
            return;
        }

        // Only placements with a handler in the placement pool are accepted, even though the
        // handler chosen below may come from the format pool.
        if (!placementHandlerMap.containsKey(apUnitPlacementId)) {
            Log.e("PUBLISH_SDK", "entryAdScenario, invalid placementId: " + apUnitPlacementId);
            return;
        }

        AdHandler adHandler = selectBestHandler(apUnitPlacementId, adUnitFormat);

        // When neither pool has a priced ad, the placement handler still receives the scenario
        // entry.
        if (adHandler == null) {
            adHandler = getPlacementHandler(apUnitPlacementId);
        }

        if (adHandler != null) {
            adHandler.internalEntryAdScenario(apUnitPlacementId, "");
        }
    }

    @Override
    public final void showRewardVideo(final Activity activity, final String apUnitPlacementId, final APRewardVideoListener showListener) {
        // The show request is reported before any check, so failed attempts are counted too; the
        // interstitial and splash show methods do the same.
        EventReporter.reportEvent(apUnitPlacementId, "1", PublishConfig.TrackingEvent.TYPE_SHOW, PublishConfig.TrackingEvent.STATUS_REQUEST, "");

        // Checks run in a fixed order: placement id, activity, known placement, cached ad. The
        // first failure goes to onRewardedVideoAdPlayFailed with null ad info.
        String errorMsg = PlacementUtils.checkPlacementId(apUnitPlacementId);
        if (errorMsg != null) {
            if (showListener != null) {
                showListener.onRewardedVideoAdPlayFailed(apUnitPlacementId, ErrorCode.getErrorCode("9999", "", errorMsg), null);
            }
            return;
        }
        if (activity == null) {
            Log.e("PUBLISH_SDK", "showRewardVideo, activity = null");
            if (showListener != null) {
                showListener.onRewardedVideoAdPlayFailed(apUnitPlacementId, ErrorCode.getErrorCode("4006", "", "Params error: activity = null"), null);
            }
            return;
        }

        if (!placementHandlerMap.containsKey(apUnitPlacementId)) {
            Log.e("PUBLISH_SDK", "showRewardVideo, invalid placementId: " + apUnitPlacementId);
            if (showListener != null) {
                showListener.onRewardedVideoAdPlayFailed(apUnitPlacementId, ErrorCode.getErrorCode("4006", "", "Params error: invalid placementId: " + apUnitPlacementId), null);
            }
            return;
        }

        // A null result means neither pool has an ad with a non-zero eCPM. In that case nothing is
        // shown and the listener is told the play failed.
        AdHandler adHandler = selectBestHandler(apUnitPlacementId, "1");
        if (adHandler == null) {
            Log.e("PUBLISH_SDK", "showRewardVideo, no cache");
            if (showListener != null) {
                showListener.onRewardedVideoAdPlayFailed(apUnitPlacementId, ErrorCode.getErrorCode("4001", "", "No Cache."), null);
            }
            return;
        }

        // The forwarder ties events to the chosen handler. Each callback is re-posted to the main
        // thread and checks the listener for null there, so a null showListener makes the show
        // silent. This forwarder relays click, close, video start and end, play failure and
        // reward, and defines no show callback.
        AdEventForwarder adEventForwarder = new AdEventForwarder(apUnitPlacementId, adHandler, new AdEventCallback() {
            @Override
            public void onAdClick(final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showListener != null) {
                            showListener.onRewardedVideoAdPlayClicked(apUnitPlacementId, adInfo);
                        }
                    }
                });

            }

            @Override
            public void onAdClose(final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showListener != null) {
                            showListener.onRewardedVideoAdClosed(apUnitPlacementId, adInfo);
                        }
                    }
                });
            }

            @Override
            public void onAdVideoStart(final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showListener != null) {
                            showListener.onRewardedVideoAdPlayStart(apUnitPlacementId, adInfo);
                        }
                    }
                });
            }

            @Override
            public void onAdVideoEnd(final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showListener != null) {
                            showListener.onRewardedVideoAdPlayEnd(apUnitPlacementId, adInfo);
                        }
                    }
                });
            }

            @Override
            public void onAdVideoPlayFail(final AdError error, final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showListener != null) {
                            showListener.onRewardedVideoAdPlayFailed(apUnitPlacementId, error, adInfo);
                        }
                    }
                });
            }

            // The reward is relayed like every other event, on the main thread, with the placement
            // id the app passed to show.
            @Override
            public void onAdReward(final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showListener != null) {
                            showListener.onReward(apUnitPlacementId, adInfo);
                        }
                    }
                });
            }
        });

        // internalShow is called directly on the calling thread. Rewarded video passes no
        // container; only showSplash supplies one.
        adHandler.internalShow(apUnitPlacementId, activity, null, adEventForwarder);

    }

    @Override
    public final void showInterstitial(Activity activity, final String apUnitPlacementId, final APInterstitialListener interstitialListener) {
        EventReporter.reportEvent(apUnitPlacementId, "3", PublishConfig.TrackingEvent.TYPE_SHOW, PublishConfig.TrackingEvent.STATUS_REQUEST, "");
        // An invalid id, a missing activity and an unknown placement are all reported through
        // onInterstitialAdVideoError, the same callback later used for playback errors.
        String errorMsg = PlacementUtils.checkPlacementId(apUnitPlacementId);
        if (errorMsg != null) {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdVideoError(apUnitPlacementId, ErrorCode.getErrorCode("9999", "", errorMsg));
            }
            return;
        }
        if (activity == null) {
            Log.e("PUBLISH_SDK", "showInterstitial, activity = null");
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdVideoError(apUnitPlacementId, ErrorCode.getErrorCode("4006", "", "Params error: activity = null"));
            }
            return;
        }

        if (!placementHandlerMap.containsKey(apUnitPlacementId)) {
            Log.e("PUBLISH_SDK", "showInterstitial, invalid placementId: " + apUnitPlacementId);
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdVideoError(apUnitPlacementId, ErrorCode.getErrorCode("4006", "", "Params error: invalid placementId: " + apUnitPlacementId));
            }
            return;
        }

        // Same rule as rewarded video: when nothing is cached, the listener gets an error.
        AdHandler adHandler = selectBestHandler(apUnitPlacementId, "3");
        if (adHandler == null) {
            Log.e("PUBLISH_SDK", "showInterstitial, no cache");
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdVideoError(apUnitPlacementId, ErrorCode.getErrorCode("4001", "", "No Cache."));
            }
            return;
        }

        // Unlike the rewarded forwarder, this one also relays onAdShow. A playback failure maps to
        // onInterstitialAdVideoError, and the ad info is dropped.
        AdEventForwarder adEventForwarder = new AdEventForwarder(apUnitPlacementId, adHandler, new AdEventCallback() {
            @Override
            public void onAdShow(final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialListener != null) {
                            interstitialListener.onInterstitialAdShow(apUnitPlacementId, adInfo);
                        }
                    }
                });

            }

            @Override
            public void onAdClick(final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {

                        if (interstitialListener != null) {
                            interstitialListener.onInterstitialAdClicked(apUnitPlacementId, adInfo);
                        }
                    }
                });
            }

            @Override
            public void onAdClose(final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialListener != null) {
                            interstitialListener.onInterstitialAdClose(apUnitPlacementId, adInfo);

                        }
                    }
                });
            }

            @Override
            public void onAdVideoStart(final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialListener != null) {
                            interstitialListener.onInterstitialAdVideoStart(apUnitPlacementId, adInfo);
                        }
                    }
                });
            }

            @Override
            public void onAdVideoEnd(final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialListener != null) {
                            interstitialListener.onInterstitialAdVideoEnd(apUnitPlacementId, adInfo);
                        }
                    }
                });


            }

            @Override
            public void onAdVideoPlayFail(final AdError error, final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialListener != null) {
                            interstitialListener.onInterstitialAdVideoError(apUnitPlacementId, error);
                        }
                    }
                });
            }

        });

        // The interstitial passes no container, like rewarded video.
        adHandler.internalShow(apUnitPlacementId, activity, null, adEventForwarder);

    }

    /**
     * The splash listener has no error callback: on every early return it is dismissed with no ad
     * info, so the caller can go on.
     */
    @Override
    public final void showSplash(Activity activity, final String apUnitPlacementId, ViewGroup container, final APSplashEventListener splashEventListener) {
        EventReporter.reportEvent(apUnitPlacementId, "4", PublishConfig.TrackingEvent.TYPE_SHOW, PublishConfig.TrackingEvent.STATUS_REQUEST, "");
        String errorMsg = PlacementUtils.checkPlacementId(apUnitPlacementId);
        if (errorMsg != null) {
            if (splashEventListener != null) {
                splashEventListener.onAdDismiss(apUnitPlacementId, null);
            }
            return;
        }
        if (activity == null) {
            Log.e("PUBLISH_SDK", "showSplash, activity = null");
            if (splashEventListener != null) {
                splashEventListener.onAdDismiss(apUnitPlacementId, null);
            }
            return;
        }
        // Splash is the only show that also needs a container, and it is checked after the
        // activity.
        if (container == null) {
            Log.e("PUBLISH_SDK", "showSplash, container = null");
            if (splashEventListener != null) {
                splashEventListener.onAdDismiss(apUnitPlacementId, null);
            }
            return;
        }
        if (!placementHandlerMap.containsKey(apUnitPlacementId)) {
            Log.e("PUBLISH_SDK", "showSplash, invalid placementId: " + apUnitPlacementId);
            if (splashEventListener != null) {
                splashEventListener.onAdDismiss(apUnitPlacementId, null);
            }
            return;
        }
        AdHandler adHandler = selectBestHandler(apUnitPlacementId, "4");
        if (adHandler == null) {
            Log.e("PUBLISH_SDK", "showSplash, no cache");
            if (splashEventListener != null) {
                splashEventListener.onAdDismiss(apUnitPlacementId, null);
            }
            return;
        }

        // Early returns above pass null ad info to onAdDismiss, while a close passes whatever ad
        // info the forwarder supplies. Show and click are also relayed, and all three run on the
        // main thread.
        AdEventForwarder adEventForwarder = new AdEventForwarder(apUnitPlacementId, adHandler, new AdEventCallback() {
            @Override
            public void onAdShow(final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (splashEventListener != null) {
                            splashEventListener.onAdShow(apUnitPlacementId, adInfo);
                        }
                    }
                });

            }

            @Override
            public void onAdClick(final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (splashEventListener != null) {
                            splashEventListener.onAdClick(apUnitPlacementId, adInfo);
                        }
                    }
                });
            }

            @Override
            public void onAdClose(final ATAdInfo adInfo) {
                MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (splashEventListener != null) {
                            splashEventListener.onAdDismiss(apUnitPlacementId, adInfo);
                        }
                    }
                });
            }

        });

        // The container is handed to the handler here; rewarded video and interstitial pass null
        // in this position.
        adHandler.internalShow(apUnitPlacementId, activity, container, adEventForwarder);

    }

    @Override
    public final APNativeAd getNativeAd(String apUnitPlacementId) {
        // Every failure path returns null and reports no event, so callers must check the result.
        String errorMsg = PlacementUtils.checkPlacementId(apUnitPlacementId);
        if (errorMsg != null) {
            return null;
        }

        if (!placementHandlerMap.containsKey(apUnitPlacementId)) {
            Log.e("PUBLISH_SDK", "getNativeAd, invalid placementId: " + apUnitPlacementId);
            return null;
        }
        // Picks the pool with the higher eCPM, as the show methods do.
        AdHandler adHandler = selectBestHandler(apUnitPlacementId, "0");

        if (adHandler == null) {
            Log.e("PUBLISH_SDK", "getNativeAd, no cache: " + apUnitPlacementId);
            return null;
        }

        // Even with a priced ad, the handler may yield no native object; that case also logs no
        // cache and returns null.
        APCustomNativeHandler customNativeHandler = adHandler.getNativeAd();
        if (customNativeHandler != null) {
            // The wrapper keeps the supplying handler together with its native object.
            return new APNativeAd(apUnitPlacementId, adHandler, customNativeHandler);
        }

        Log.e("PUBLISH_SDK", "getNativeAd, no cache: " + apUnitPlacementId);
        return null;
    }

    @Override
    public final void setPlacementAdSourceStatusListener(String apPlacementId, final APAdSourceStatusListener adSourceStatusListener) {
        // TextUtils.isEmpty covers both null and empty ids, and such ids are ignored rather than
        // stored.
        if (TextUtils.isEmpty(apPlacementId)) {
            return;
        }
        // Removing the listener means getSourceListener finds nothing for this placement, so its
        // source events are no longer posted.
        if (adSourceStatusListener == null) {
            placementSourceStatusListenerMap.remove(apPlacementId);
        } else {
            placementSourceStatusListenerMap.put(apPlacementId, adSourceStatusListener);
        }
    }

    @Override
    public final void setFormatAdSourceStatusListener(String format, final APAdSourceStatusListener adSourceStatusListener) {
        // Uses the same add-or-remove rule as the per-placement setter, keyed by format code, but
        // with no empty check.
        if (adSourceStatusListener == null) {
            formatSourceStatusListenerMap.remove(format);
        } else {
            formatSourceStatusListenerMap.put(format, adSourceStatusListener);
        }
    }

    private AdHandler getPlacementHandler(String apPlacementId) {
        // Because TextUtils.isEmpty also covers null, a null id returns null here without reaching
        // the map lookup.
        if (TextUtils.isEmpty(apPlacementId)) {
            return null;
        }
        return placementHandlerMap.get(apPlacementId);
    }

    private AdHandler getFormatHandler(String format) {
        return formatHandlerMap.get(format);
    }

    /**
     * Returns the format-pool handler only if it reports a ready ad; otherwise returns null,
     * including when no handler exists for the format.
     */
    private AdHandler getReadyHandler(String format) {
        AdHandler formatAdHandler = getFormatHandler(format);
        if (formatAdHandler != null && formatAdHandler.internalIsAdReady("")) {
            return formatAdHandler;
        }
        return null;
    }

    /**
     * Keeps the stored handler while it is bound to the same tpPlacementId and only refreshes its
     * unit info. Example: the stored handler is bound to "x" and the new unit to "y", so a new
     * handler is built and replaces it in the map.
     */
    public final AdHandler getOrCreatePlacementHandler(String apPlacementId, AdUnitInfo adUnitInfo) {
        AdHandler adHandler = placementHandlerMap.get(apPlacementId);
        if (adHandler == null || !TextUtils.equals(adHandler.getTpPlacementId(), adUnitInfo.tpPlacementId)) {
            adHandler = createAdHandler(adUnitInfo);
            placementHandlerMap.put(apPlacementId, adHandler);
        } else {
            adHandler.refreshAPAdUnitInfo(adUnitInfo);
        }
        return adHandler;
    }

    /**
     * Applies the same replace-or-refresh rule as getOrCreatePlacementHandler, but keyed by
     * format, so all units of one format compete for one slot.
     */
    public final AdHandler getOrCreateFormatHandler(AdUnitInfo adUnitInfo) {
        // The format number is turned into its string form to match the keys used by the load and
        // show methods.
        String format = String.valueOf(adUnitInfo.format);
        AdHandler adHandler = formatHandlerMap.get(format);
        if (adHandler == null || !TextUtils.equals(adHandler.getTpPlacementId(), adUnitInfo.tpPlacementId)) {
            adHandler = createAdHandler(adUnitInfo);
            formatHandlerMap.put(format, adHandler);
        } else {
            adHandler.refreshAPAdUnitInfo(adUnitInfo);
        }
        return adHandler;
    }


    /**
     * Maps the unit's format code to its handler class and also hands each handler the code as a
     * string. Any code outside 0 to 4 matches no case and leaves the result null.
     */
    public static AdHandler createAdHandler(AdUnitInfo adUnitInfo) {
        AdHandler adHandler = null;
        String format = String.valueOf(adUnitInfo.format);
        switch (format) {
            case "0":
                adHandler = new APNativeAdHandler(adUnitInfo, "0");
                break;

            case "1":
                adHandler = new APRewardedVideoAdHandler(adUnitInfo, "1");
                break;

            case "2":
                adHandler = new APBannerAdHandler(adUnitInfo, "2");
                break;

            case "3":
                adHandler = new APInterstitialAdHandler(adUnitInfo, "3");
                break;

            case "4":
                adHandler = new APSplashAdHandler(adUnitInfo, "4");
                break;
        }
        return adHandler;
    }

    /**
     * Public path used by the five typed load methods; it forwards straight to doLoadAd.
     */
    public final void loadAd(Context context, String format, String apUnitPlacementId, APAdLoadListener adLoadListener) {
        //step1: invalid check, if fail,callback
        //step2: load strategy, if fail, callback
        //step3: check strategy, if fail,return fail
        //step4: get AdHandler
        //step5: call adHandler to load: callback success or fail
        doLoadAd(context, format, apUnitPlacementId, adLoadListener);

    }


    private void doLoadAd(Context context, String format, String apUnitPlacementId, APAdLoadListener adLoadListener) {

        // The load request is reported before validation, so rejected loads are still counted.
        EventReporter.reportEvent(apUnitPlacementId, format, PublishConfig.TrackingEvent.TYPE_LOAD, PublishConfig.TrackingEvent.STATUS_REQUEST, "");
        // App id and key come from SdkConfig, which init fills; they are checked before the
        // context and the placement id.
        String appId = SdkConfig.getInstance().getAppId();
        String appKey = SdkConfig.getInstance().getAppKey();
        if (TextUtils.isEmpty(appId)) {
            EventReporter.logWarning("app id is empty");
            if (adLoadListener != null) {
                adLoadListener.onAdLoadFail(apUnitPlacementId, ErrorCode.getErrorCode("10003", "", "Please init AP SDK First."));
            }
            return;
        }

        if (TextUtils.isEmpty(appKey)) {
            EventReporter.logWarning("app key is empty");
            if (adLoadListener != null) {
                adLoadListener.onAdLoadFail(apUnitPlacementId, ErrorCode.getErrorCode("10001", "", "Please init AP SDK First."));
            }
            return;
        }

        // A null context is rejected here because the strategy loader below needs its application
        // context.
        if (context == null) {
            EventReporter.logWarning("context is null");
            if (adLoadListener != null) {
                adLoadListener.onAdLoadFail(apUnitPlacementId, ErrorCode.getErrorCode("9999", "", "Params error: context is null"));
            }
            return;
        }

        // Only emptiness is checked here; StrategyLoadCallback later decides, against the
        // strategy, whether the id exists.
        if (TextUtils.isEmpty(apUnitPlacementId)) {
            EventReporter.logWarning("placementId is null");
            if (adLoadListener != null) {
                adLoadListener.onAdLoadFail(apUnitPlacementId, ErrorCode.getErrorCode("9999", "", "PlacementId is empty"));
            }
            return;
        }

        StrategyLoader strategyLoader = StrategyLoader.getInstance(context.getApplicationContext());

        // Unlike init, this passes false as the first argument. The callback receives the context
        // exactly as given, then either starts a type 2 load or reports the failure to
        // adLoadListener.
        strategyLoader.loadStrategy(false, appId, appKey, new StrategyLoadCallback(this, apUnitPlacementId, adLoadListener, format, context));
    }


    private void startLoad(Context context, String apUnitPlacementId, AdHandler adHandler, APAdLoadListener adLoadListener) {
        // Type 2 marks a load the app asked for, which makes runLoadTask try the format pool
        // first.
        runLoadTask(context, 2, apUnitPlacementId, adHandler, adLoadListener);
    }


    /**
     * Starts one load on the shared task executor, so the caller never blocks. Type 1 comes from
     * init and type 2 from app requests, and only type 2 can be answered at once from the format
     * pool. Any Throwable thrown inside this task becomes a load failure for adLoadListener.
     */
    public final void runLoadTask(final Context appContext, final int loadType, final String placementId, final AdHandler adHandler, APAdLoadListener adLoadListener) {

        ExecutorHolder.TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    EventReporter.reportHandlerEvent(placementId, adHandler, PublishConfig.TrackingEvent.TYPE_LOAD, PublishConfig.TrackingEvent.STATUS_REQUEST, "");

                    // A handler whose unit has no tpPlacementId cannot load; the listener gets a
                    // config error and nothing else runs.
                    final String tpPlacementId = adHandler.getTpPlacementId();
                    if (TextUtils.isEmpty(tpPlacementId)) {
                        dispatchLoadFailed(placementId, ErrorCode.getErrorCode("9999", "", "Config error, bind empty tpPlacementId, invalid placementId: " + placementId), adLoadListener);
                        return;
                    }

                    // A local copy, so the pool shortcut below can null it while adLoadListener
                    // stays available for the timeout and error paths.
                    APAdLoadListener callbackListener = adLoadListener;
                    Map<String, Object> extraParams = buildExtraParams(placementId, adHandler);

                    // A one-element array, because the anonymous load callback can only capture
                    // effectively final locals yet must read this flag. The flag decides whether
                    // onLoadSuccess reports a loaded event.
                    final boolean[] shouldReport = {true};
                    boolean isLoading = adHandler.isAdLoading();
                    // A load already in progress keeps its tracking info, and this run only
                    // reports a loading event with the running request id.
                    if (isLoading) {
                        EventReporter.logWarning("Placement is loading, apPlacementId: " + placementId + ", tpPlacementId;" + tpPlacementId);
                        shouldReport[0] = false;

                        TrackingInfo trackingInfo = adHandler.getAdTrackingInfo();
                        if (trackingInfo != null) {
                            TrackingReporter.reportLoading(placementId, tpPlacementId, trackingInfo.getRequestId());
                        }

                    } else {
                        // The request id hashes the device id, device info, tracking key, current
                        // time in milliseconds and a random number below 10000, joined by "&". Two
                        // loads on one device in the same millisecond differ unless their random
                        // draws match.
                        final String requestId = Md5Util.md5(new StringBuffer().append(DeviceUtils.getDeviceId(appContext)).append("&").append(DeviceUtils.getDeviceInfo()).append("&").append(SdkConfig.getInstance().getTrackingKey()).append("&").append(System.currentTimeMillis()).append("&").append(new Random().nextInt(10000)).toString());
                        TrackingInfo trackingInfo = new TrackingInfo();
                        trackingInfo.setRequestId(requestId);
                        adHandler.setTrackingInfo(trackingInfo);
                        // The start time stored here is read by reportLoadEvent to compute the
                        // load duration.
                        trackingInfo.setStartTime(System.currentTimeMillis());
                    }


                    // Only app-requested loads consult the pool, since init loads are filling the
                    // pool themselves.
                    if (loadType == 2) {
                        AdHandler formatAdHandler = getFormatHandler(adHandler.getFormat());
                        // If the pool already has a ready ad for this placement, the caller is
                        // told success at once with timeOut false, and the loaded event is
                        // reported with 1 as its last argument. The placement load below still
                        // runs, but its later success or failure reaches no listener.
                        if (formatAdHandler != null && formatAdHandler.internalIsAdReady(placementId)) {
                            EventReporter.logInfo("ad cache from the high price pool, apPlacementId: " + placementId);
                            callbackListener = null; //高价库优先加载！
                            reportLoadEvent(placementId, tpPlacementId, adHandler, 1);
                            shouldReport[0] = false;
                            notifyLoadSuccess(loadType, placementId, false, adHandler.getFormat(), adLoadListener);
                        }
                    }

                    // Replaces any status listener set by an earlier run. getSourceListener looks
                    // up the target when each event fires, so a listener registered or removed
                    // mid-load takes effect for later events.
                    adHandler.setAdSourceStatusListener(new APAdSourceStatusListener() {
                        @Override
                        public void onAdSourceBiddingAttempt(ATAdInfo adInfo) {
                            notifyBiddingAttempt(placementId, adHandler, adInfo);
                        }

                        @Override
                        public void onAdSourceBiddingFilled(ATAdInfo adInfo) {
                            notifyBiddingFilled(placementId, adHandler, adInfo);
                        }

                        @Override
                        public void onAdSourceBiddingFail(ATAdInfo adInfo, AdError adError) {
                            notifyBiddingFail(placementId, adHandler, adInfo, adError);
                        }

                        @Override
                        public void onAdSourceAttempt(ATAdInfo adInfo) {
                            notifyLoadAttempt(placementId, adHandler, adInfo);

                        }

                        @Override
                        public void onAdSourceLoadFilled(ATAdInfo adInfo) {
                            notifyLoadFilled(placementId, adHandler, adInfo);
                        }

                        @Override
                        public void onAdSourceLoadFail(ATAdInfo adInfo, AdError adError) {
                            notifyLoadFail(placementId, adHandler, adInfo, adError);
                        }
                    });

                    // Fixed after the shortcut decision, so it is either the caller's listener or
                    // null.
                    final APAdLoadListener resultListener = callbackListener;
                    adHandler.internalLoad(appContext, placementId, extraParams, new AdLoadCallback() {
                        // A per-load flag, set by onLoadTimeout and read by onLoadSuccess, so a
                        // splash load that succeeds after timing out reports timeOut true.
                        boolean timeOut = false;

                        @Override
                        public void onLoadSuccess() {
                            // Skipped when this run found a load already in progress or was
                            // answered from the pool, so the loaded event is not reported twice.
                            if (shouldReport[0]) {


                                // Here the unit's load mode fills the last argument, where the
                                // pool shortcut passes 1.
                                reportLoadEvent(placementId, tpPlacementId, adHandler, adHandler.getApAdUnitInfo().loadMode);
                            }
                            // The result event is reported even when no listener will be told.
                            EventReporter.reportHandlerEvent(placementId, adHandler, PublishConfig.TrackingEvent.TYPE_LOAD_RESULT, PublishConfig.TrackingEvent.STATUS_SUCCESS, "");
                            notifyLoadSuccess(loadType, placementId, timeOut, adHandler.getFormat(), resultListener);
                        }

                        @Override
                        public void onLoadFail(AdError adError) {
                            EventReporter.reportHandlerEvent(placementId, adHandler, PublishConfig.TrackingEvent.TYPE_LOAD_RESULT, PublishConfig.TrackingEvent.STATUS_FAIL, adError.getFullErrorInfo());
                            // With a null resultListener, dispatchLoadFailed posts nothing.
                            dispatchLoadFailed(placementId, adError, resultListener);
                        }

                        @Override
                        public void onLoadTimeout() {
                            // Only sets the flag that onLoadSuccess reads; no success or failure
                            // is sent from here.
                            timeOut = true;
                            MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only splash loads with a splash listener are told. The
                                    // original adLoadListener is used rather than resultListener,
                                    // so the timeout still reaches the app after a pool shortcut.
                                    if (TextUtils.equals("4", adHandler.getFormat()) && adLoadListener instanceof APSplashAdLoadListener) {
                                        ((APSplashAdLoadListener) adLoadListener).onAdLoadTimeout(placementId);
                                    }
                                }
                            });

                        }
                    });

                } catch (Throwable e) {
                    // The error message carries the exception's message and goes to the original
                    // listener, not to the nulled copy.
                    dispatchLoadFailed(placementId, ErrorCode.getErrorCode("9999", "", "error: " + e.getMessage()), adLoadListener);
                }
            }
        });
    }

    /**
     * Each notify method looks up the listener for the unit's load mode and, if one exists, posts
     * a task to the main thread; with no listener the event is dropped.
     */
    private void notifyBiddingAttempt(String apPlacementId, AdHandler adHandler, ATAdInfo adInfo) {

        APAdSourceStatusListener adSourceStatusListener = getSourceListener(apPlacementId, adHandler);
        if (adSourceStatusListener == null) {
            return;
        }

        MainThreadExecutor.getInstance().runOnMainThread(new BiddingAttemptTask(this, adSourceStatusListener, adInfo));
    }

    /**
     * Uses the same lookup and main-thread dispatch, for a source that filled its bid.
     */
    private void notifyBiddingFilled(String apPlacementId, AdHandler adHandler, ATAdInfo adInfo) {
        APAdSourceStatusListener adSourceStatusListener = getSourceListener(apPlacementId, adHandler);
        if (adSourceStatusListener == null) {
            return;
        }

        MainThreadExecutor.getInstance().runOnMainThread(new BiddingFilledTask(this, adSourceStatusListener, adInfo));
    }

    /**
     * Uses the same lookup, and passes the bidding error along with the ad info.
     */
    private void notifyBiddingFail(String apPlacementId, AdHandler adHandler, ATAdInfo adInfo, AdError adError) {

        APAdSourceStatusListener adSourceStatusListener = getSourceListener(apPlacementId, adHandler);
        if (adSourceStatusListener == null) {
            return;
        }

        MainThreadExecutor.getInstance().runOnMainThread(new BiddingFailTask(this, adSourceStatusListener, adInfo, adError));
    }

    /**
     * Uses the same lookup, for a source that starts a load attempt.
     */
    private void notifyLoadAttempt(String apPlacementId, AdHandler adHandler, ATAdInfo adInfo) {
        APAdSourceStatusListener adSourceStatusListener = getSourceListener(apPlacementId, adHandler);
        if (adSourceStatusListener == null) {
            return;
        }

        MainThreadExecutor.getInstance().runOnMainThread(new LoadAttemptTask(this, adSourceStatusListener, adInfo));
    }

    /**
     * Uses the same lookup, for a source that filled its load.
     */
    private void notifyLoadFilled(String apPlacementId, AdHandler adHandler, ATAdInfo adInfo) {
        APAdSourceStatusListener adSourceStatusListener = getSourceListener(apPlacementId, adHandler);
        if (adSourceStatusListener == null) {
            return;
        }

        MainThreadExecutor.getInstance().runOnMainThread(new LoadFilledTask(this, adSourceStatusListener, adInfo));
    }

    /**
     * Uses the same lookup, and passes the load error along with the ad info.
     */
    private void notifyLoadFail(String apPlacementId, AdHandler adHandler, ATAdInfo adInfo, AdError adError) {

        APAdSourceStatusListener adSourceStatusListener = getSourceListener(apPlacementId, adHandler);
        if (adSourceStatusListener == null) {
            return;
        }

        MainThreadExecutor.getInstance().runOnMainThread(new LoadFailStatusTask(this, adSourceStatusListener, adInfo, adError));
    }

    /**
     * A unit with no info, or a load mode other than 1 or 2, yields no listener, so its source
     * events are not forwarded.
     */
    private APAdSourceStatusListener getSourceListener(String apPlacementId, AdHandler adHandler) {
        APAdSourceStatusListener adSourceStatusListener = null;
        AdUnitInfo adUnitInfo = adHandler.getApAdUnitInfo();
        if (adUnitInfo == null) {
            return null;
        }
        switch (adUnitInfo.loadMode) {
            case 2: // listener registered per placement
                adSourceStatusListener = placementSourceStatusListenerMap.get(apPlacementId);
                break;

            case 1: // listener registered per format
                adSourceStatusListener = formatSourceStatusListenerMap.get(String.valueOf(adUnitInfo.format));
                break;
        }
        return adSourceStatusListener;
    }


    /**
     * Measures the load as now minus the start time stored by runLoadTask, records the end time,
     * and reports the result with the request id. Example: a start of 10000 ms and a current time
     * of 10850 ms give 850 ms. The last parameter receives either the unit's load mode or 1 from
     * the pool shortcut.
     */
    private static void reportLoadEvent(final String apPlacementId, final String tpPlacementId, AdHandler adHandler, final int loadType) {

        TrackingInfo trackingInfo = adHandler.getAdTrackingInfo();
        final long currentTime = System.currentTimeMillis();
        final long initTime = trackingInfo.getStartTime();
        final long loadTime = currentTime - initTime;
        trackingInfo.setEndTime(currentTime);
        final String requestId = trackingInfo.getRequestId();
        TrackingReporter.reportLoaded(tpPlacementId, apPlacementId, requestId, loadTime, loadType);
    }


    /**
     * A null listener ends here, which keeps init loads and pool-shortcut loads silent; otherwise
     * a LoadSuccessTask runs on the main thread with the format and timeout flag.
     */
    private void notifyLoadSuccess(final int loadType, final String placementId, final boolean timeOut, final String format, final APAdLoadListener callbackListener) {
        if (callbackListener == null) {
            return;
        }

        MainThreadExecutor.getInstance().runOnMainThread(new LoadSuccessTask(this, loadType, callbackListener, placementId, format, timeOut));
    }

    /**
     * Package-private, so StrategyLoadCallback reports strategy problems through the same path; a
     * null listener means nothing is posted.
     */
    final void dispatchLoadFailed(final String placementId, final AdError adError, final APAdLoadListener callbackListener) {

        if (callbackListener == null) {
            return;
        }


        MainThreadExecutor.getInstance().runOnMainThread(new LoadErrorTask(this, callbackListener, placementId, adError));


    }

    /**
     * Returns the live pool map, so callers see and can change the same entries used here.
     */
    public final Map<String, AdHandler> getFormatHandlers() {
        return formatHandlerMap;
    }

    /**
     * Compares the eCPM of the top cached ad in each pool for this placement and returns the
     * handler with the higher value. A missing handler, status or top ad counts as 0. Example:
     * pool 1.2 and placement 1.2 give the pool handler, and pool 0 with placement 0.8 gives the
     * placement handler.
     */
    public final AdHandler selectBestHandler(String apPlacementId, String format) {
        AdHandler formatAdHandler = getFormatHandler(format);
        AdHandler placementAdHandler = getPlacementHandler(apPlacementId);

        double formatPrice = 0;
        double placementPrice = 0;
        if (formatAdHandler != null) {
            ATAdStatusInfo checkAdStatus = formatAdHandler.internalCheckAdStatus(apPlacementId);
            if (checkAdStatus != null) {
                if (checkAdStatus.getATTopAdInfo() != null) {
                    formatPrice = checkAdStatus.getATTopAdInfo().getEcpm();
                }
            }
        }

        if (placementAdHandler != null) {
            ATAdStatusInfo checkAdStatus = placementAdHandler.internalCheckAdStatus(apPlacementId);
            if (checkAdStatus != null) {
                if (checkAdStatus.getATTopAdInfo() != null) {
                    placementPrice = checkAdStatus.getATTopAdInfo().getEcpm();
                }
            }
        }

        // Null is the no-cache signal that the show methods turn into an error and getNativeAd
        // turns into null.
        if (formatPrice == 0 && placementPrice == 0) {
            return null;
        }
        if (formatPrice >= placementPrice) {
            return formatAdHandler;
        }
        return placementAdHandler;

    }

    /**
     * Copies local extras from SdkConfig into a new HashMap, choosing the source by load mode the
     * same way getSourceListener chooses a listener. Any other mode, or missing extras, gives an
     * empty map.
     */
    private static Map<String, Object> buildExtraParams(String apPlacementId, AdHandler adHandler) {
        Map<String, Object> extraParams = new HashMap<>(5);

        switch (adHandler.getApAdUnitInfo().loadMode) {
            case 1: // extras configured per format
                Map<String, Object> extras = SdkConfig.getInstance().getFormatLocalExtra(adHandler.getFormat());
                if (extras != null) {
                    extraParams.putAll(extras);
                }
                break;

            case 2: // extras configured per placement
                Map<String, Object> extras2 = SdkConfig.getInstance().getPlacementLocalExtra(apPlacementId);
                if (extras2 != null) {
                    extraParams.putAll(extras2);
                }
                break;
        }

        return extraParams;
    }

    /**
     * Adds a handler only when the id has none, so unlike getOrCreatePlacementHandler it never
     * replaces an existing one.
     */
    public final void registerPlacementHandler(String placementId, AdHandler adHandler) {
        if (!placementHandlerMap.containsKey(placementId)) {
            placementHandlerMap.put(placementId, adHandler);
        }
    }


}
