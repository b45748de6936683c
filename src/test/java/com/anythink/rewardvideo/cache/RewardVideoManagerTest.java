/*
 * Exercises RewardVideoManager through ATRewardVideoAd objects backed by StandInNetwork, checking
 * listener events and checkAdStatus. The cases are the event order of a load then show, a show
 * with no cache, a status check that starts a load, and the delayed retry after a failed load.
 * Each test uses its own placement id.
 */
package com.anythink.rewardvideo.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import testing.Await;
import testing.Events;

/**
 * RewardVideoManager as the rewarded video object calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoManagerTest {

    /**
     * Built per test instance, so each test gets a new activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Events events = new Events();

    /**
     * Every ad built here reports into the same events recorder.
     */
    private ATRewardVideoAd ad(String placementId) {
        ATRewardVideoAd ad = new ATRewardVideoAd(activity, placementId);
        ad.setAdListener(events.listener(ATRewardVideoListener.class));
        return ad;
    }

    @After
    public void tearDown() throws Exception {
        Await.settle();
    }

    @Test
    public void loadThenShowPlaysItsEventsInOrder() throws Exception {
        ATRewardVideoAd ad = ad("r_show");
        ad.load();
        Await.until(() -> events.names.contains("onRewardedVideoAdLoaded"));
        assertTrue(ad.isAdReady());

        ad.show(activity);
        Await.until(() -> events.names.contains("onRewardedVideoAdClosed"));
        assertEquals(Arrays.asList("onRewardedVideoAdLoaded", "onRewardedVideoAdPlayStart", "onRewardedVideoAdPlayEnd",
                "onReward", "onRewardedVideoAdClosed"), events.names);
    }

    @Test
    public void showWithoutCacheFailsAndStartsALoad() throws Exception {
        ATRewardVideoAd ad = ad("r_empty");
        ad.show(activity);
        // The failure is delivered before show returns, so it is read without waiting.
        AdError error = (AdError) events.last("onRewardedVideoAdPlayFailed")[0];
        assertEquals("4001", error.getCode());
        assertEquals("No Cache.", error.getDesc());
        // The failed show also starts a load.
        assertTrue(ad.checkAdStatus().isLoading());
    }

    @Test
    public void statusCheckWithNothingLoadingStartsALoad() throws Exception {
        ATRewardVideoAd ad = ad("r_status");
        // The first status check finds nothing loading and starts a load, so the second check
        // reports loading.
        assertFalse(ad.checkAdStatus().isLoading());
        assertTrue(ad.checkAdStatus().isLoading());
        Await.until(() -> ad.checkAdStatus().isReady());
    }

    @Test
    public void failedLoadIsRetriedAfterItsDelay() throws Exception {
        // The third argument true makes this placement's loads fail.
        StandInNetwork.setPlacement("r_retry", 1, true, false);
        ATRewardVideoAd ad = ad("r_retry");
        ad.load();
        Await.until(() -> events.names.contains("onRewardedVideoAdFailed"));

        // Loads succeed from here on, so the retry can fill.
        StandInNetwork.setPlacement("r_retry", 1, false, false);
        // After 1900 ms of main-looper time, no retry has begun and nothing is ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(ad.checkAdStatus().isLoading());
        assertFalse(ad.checkAdStatus().isReady());
        Await.until(() -> ad.checkAdStatus().isReady());
        // Only the failure event reached the listener; the later successful load added no
        // onRewardedVideoAdLoaded.
        assertEquals(1, events.names.size());
    }
}
