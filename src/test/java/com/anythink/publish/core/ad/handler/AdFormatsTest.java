/*
 * Each test sets a StandInNetwork placement, loads through the PublishAdApi returned by
 * AdPlatform.init and waits with Await.until for the outcome. It then shows the ad and compares,
 * in order, the event names recorded by Events. Load and show events go to two separate recorders,
 * so each assertion sees only its own phase. The tests cover rewarded video, interstitial, a
 * banner handler used directly, splash with a fetch timeout and its dismiss paths, and native
 * binding before and after destroy.
 */
package com.anythink.publish.core.ad.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.publish.core.ad.AdLoadCallback;
import com.anythink.publish.core.ad.PublishAdApi;
import com.anythink.publish.core.api.APAdLoadListener;
import com.anythink.publish.core.loader.config.SdkConfig;
import com.anythink.publish.core.loader.model.AdUnitInfo;
import com.anythink.publish.interstitial.api.APInterstitialListener;
import com.anythink.publish.nativead.api.APNativeAd;
import com.anythink.publish.nativead.api.APNativeEventListener;
import com.anythink.publish.rewardvideo.api.APRewardVideoListener;
import com.anythink.publish.splash.api.APSplashAdLoadListener;
import com.anythink.publish.splash.api.APSplashEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import testing.AdPlatform;
import testing.Await;
import testing.Events;

/**
 * Each format through PublishAdManager, from load to the caller's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {

    /**
     * Fresh per test from AdPlatform.init in setUp.
     */
    private PublishAdApi api;
    private Activity activity;
    private final Events load = new Events();
    private final Events show = new Events();

    @Before
    public void setUp() throws Exception {
        api = AdPlatform.init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Await.settle();
    }

    private void awaitLoaded() throws InterruptedException {
        // Either outcome ends the wait, so a failed load shows up at once in the assertion below
        // rather than as a wait that never ends.
        Await.until(() -> load.names.contains("onAdLoadSuccess") || load.names.contains("onAdLoadFail"));
        assertEquals(Collections.singletonList("onAdLoadSuccess"), load.names);
    }

    @Test
    public void rewardedVideoPlaysToTheReward() throws Exception {
        // Configures the network placement behind "rv_home", which the load then fills.
        StandInNetwork.setPlacement("n_reward_home", 4, false, true);
        api.loadRewardVideo(activity, "rv_home", load.listener(APAdLoadListener.class));
        awaitLoaded();

        api.showRewardVideo(activity, "rv_home", show.listener(APRewardVideoListener.class));
        Await.until(() -> show.names.contains("onRewardedVideoAdClosed"));
        // The full show sequence must arrive in exactly this order; the wait above only ensures
        // the final close has been recorded.
        assertEquals(Arrays.asList("onRewardedVideoAdPlayStart", "onRewardedVideoAdPlayEnd", "onRewardedVideoAdPlayClicked",
                "onReward", "onRewardedVideoAdClosed"), show.names);
        // onReward's first argument is the placement id the caller showed, "rv_home", not the
        // network's placement id.
        assertEquals("rv_home", show.last("onReward")[0]);
    }

    @Test
    public void interstitialShowsAndCloses() throws Exception {
        // Both the format pool's placement and the home placement are configured, because either
        // handler may serve "it_home".
        StandInNetwork.setPlacement("n_inter_pool", 1, false, true);
        StandInNetwork.setPlacement("n_inter_home", 1, false, true);
        api.loadInterstitial(activity, "it_home", load.listener(APAdLoadListener.class));
        awaitLoaded();

        api.showInterstitial(activity, "it_home", show.listener(APInterstitialListener.class));
        Await.until(() -> show.names.contains("onInterstitialAdClose"));
        assertEquals(Arrays.asList("onInterstitialAdShow", "onInterstitialAdVideoStart", "onInterstitialAdVideoEnd",
                "onInterstitialAdClicked", "onInterstitialAdClose"), show.names);
    }

    @Test
    public void aBannerViewTakenBeforeItsLoadRunsStillLoads() throws Exception {
        // The handler is built directly from an AdUnitInfo naming the network placement, bypassing
        // the manager.
        AdUnitInfo unit = new AdUnitInfo();
        unit.tpPlacementId = "n_banner_home";
        APBannerAdHandler handler = new APBannerAdHandler(unit, "2");
        handler.internalLoad(activity, "b_home", null, load.listener(AdLoadCallback.class));
        // The view is taken straight after internalLoad, while the load is still running.
        View view = handler.getBannerView();

        Await.until(() -> !load.names.isEmpty());
        assertEquals(Collections.singletonList("onLoadSuccess"), load.names);
        // The view taken earlier still holds the ad once the load completes: exactly one valid
        // cache.
        assertEquals(1, ((ATBannerView) view).checkValidAdCaches().size());
    }

    @Test
    public void splashTimesOutThenLoadsLateShowsInItsContainerAndIsDismissedWhenItCannotShow() throws Exception {
        StandInNetwork.setPlacement("n_splash_home", 2, false, true);
        // The Object cast makes singletonMap produce a Map of String to Object. The short fetch
        // timeout for "sp_home" fires before the load finishes.
        SdkConfig.getInstance().setPlacementLocalExtra("sp_home", Collections.singletonMap(APAdConfig.KEY_FETCH_TIMEOUT, (Object) 50));
        api.loadSplash(activity, "sp_home", new APSplashAdLoadListener() {
            @Override
            public void onAdLoadSuccess(String apPlacementId, boolean isTimeout) {
                load.names.add("success, timeout " + isTimeout);
            }

            @Override
            public void onAdLoadTimeout(String apPlacementId) {
                load.names.add("timeout");
            }

            @Override
            public void onAdLoadFail(String apPlacementId, AdError adError) {
                load.names.add("fail");
            }
        });
        // Two callbacks are expected, the timeout and then the late success, so the wait is for
        // both.
        Await.until(() -> load.names.size() == 2);
        // The late success still arrives after the timeout, flagged with isTimeout true.
        assertEquals(Arrays.asList("timeout", "success, timeout true"), load.names);

        FrameLayout container = new FrameLayout(activity);
        // The ad is shown inside this container, which must be empty again once the ad is
        // dismissed.
        api.showSplash(activity, "sp_home", container, show.listener(APSplashEventListener.class));
        Await.until(() -> show.names.contains("onAdDismiss"));
        assertEquals(Arrays.asList("onAdShow", "onAdClick", "onAdDismiss"), show.names);
        // Dismissal removes the ad's view from the container.
        assertEquals(0, container.getChildCount());

        // no cache left, no container, unknown placement: each is dismissed at once
        show.clear();
        api.showSplash(activity, "sp_home", container, show.listener(APSplashEventListener.class));
        api.showSplash(activity, "sp_home", null, show.listener(APSplashEventListener.class));
        api.showSplash(activity, "sp_none", container, show.listener(APSplashEventListener.class));
        // No wait is needed: each of the three calls records onAdDismiss before it returns.
        assertEquals(Arrays.asList("onAdDismiss", "onAdDismiss", "onAdDismiss"), show.names);
    }

    @Test
    public void nativeAdIsBoundAndRefusedAfterDestroy() throws Exception {
        StandInNetwork.setPlacement("n_native_home", 3, false, true);
        api.loadNative(activity, "nt_home", load.listener(APAdLoadListener.class));
        awaitLoaded();

        APNativeAd nativeAd = api.getNativeAd("nt_home");
        // getNativeAd hands the loaded ad out only once; the second call finds nothing left.
        assertNull(api.getNativeAd("nt_home"));
        // The material's title is built from the network placement id.
        assertEquals("Test ad n_native_home", nativeAd.getAdMaterial().getTitle());
        assertFalse(nativeAd.isNativeExpress());
        nativeAd.setAdEventListener(show.listener(APNativeEventListener.class));
        ATNativeAdView adView = new ATNativeAdView(activity);
        activity.setContentView(adView);
        // The view must already be in the activity before binding; the click below targets its
        // second child.
        nativeAd.bindAd(adView, new TextView(activity), new ATNativePrepareInfo());
        nativeAd.resume();
        nativeAd.pause();
        adView.getChildAt(1).performClick();
        Await.until(() -> show.names.contains("onAdClose"));
        // Impression, video progress, click and close arrive in this order for one bind-and-click
        // cycle.
        assertEquals(Arrays.asList("onAdImpressed", "onAdVideoStart", "onAdVideoProgress", "onAdVideoEnd", "onAdClicked",
                "onAdClose"), show.names);

        nativeAd.destroy();
        // Binding after destroy is refused. Await.settle gives any late events time to arrive
        // before the count is checked.
        nativeAd.bindAd(adView, new TextView(activity), new ATNativePrepareInfo());
        Await.settle();
        // Still the six events from before destroy, so the second bind produced none.
        assertEquals(6, show.names.size());
        // Nothing was attached to the view by the refused bind.
        assertEquals(0, adView.getChildCount());
    }
}
