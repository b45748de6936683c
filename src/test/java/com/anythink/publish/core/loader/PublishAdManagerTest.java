/*
 * Tests PublishAdManager through the PublishAdApi, with ad loads served by StandInNetwork and app
 * config served by a local strategy service. The cases are: a banner's show and click logging; the
 * error each bad app id, key, placement or empty strategy produces; choosing between the format
 * pool and a placement's own handler by price; scenario entry; and which listener receives
 * ad-source status. Several tests change StandInNetwork placements and call AdPlatform.init again
 * before loading, so the next loads see the new settings.
 */
package com.anythink.publish.core.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;
import com.anythink.publish.banner.api.APBannerAd;
import com.anythink.publish.banner.api.APBannerAdLoadListener;
import com.anythink.publish.core.ad.AdHandler;
import com.anythink.publish.core.ad.PublishAdApi;
import com.anythink.publish.core.api.APAdLoadListener;
import com.anythink.publish.core.api.APAdSourceStatusListener;
import com.anythink.publish.core.loader.config.SdkConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;

import server.StrategyServer;
import testing.AdPlatform;
import testing.Await;
import testing.Events;

@RunWith(RobolectricTestRunner.class)
public class PublishAdManagerTest {

    private PublishAdApi api;
    private Activity activity;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        api = AdPlatform.init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Await.settle();
    }

    /**
     * Searches the captured Robolectric log for tag PUBLISH_SDK for a message containing the text.
     */
    private boolean logged(String text) {
        return ShadowLog.getLogsForTag("PUBLISH_SDK").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void bannerLoadsThenShowsOnScreen() throws Exception {
        // The banner placement is set to fill; the listener below fails the test on any load
        // error.
        StandInNetwork.setPlacement("n_banner_home", 3, false, true);
        final APBannerAd[] banner = new APBannerAd[1];
        api.loadBanner(activity, "b_home", new APBannerAdLoadListener() {
            @Override
            public void onAdLoadSuccess(String apPlacementId, APBannerAd bannerAd) {
                banner[0] = bannerAd;
            }

            @Override
            public void onAdLoadFail(String apPlacementId, AdError adError) {
                fail(adError.getFullErrorInfo());
            }
        });
        // The load callback is the only place the banner object is handed over, so the test waits
        // until it has been stored.
        Await.until(() -> banner[0] != null);

        ViewGroup view = (ViewGroup) banner[0].getBannerView();
        // Attaching the view to the activity lets the banner put its ad inside it.
        activity.setContentView(view);
        Await.until(() -> view.getChildCount() == 1);
        // The ad's TextView shows the network placement id, proving the loaded ad is the one
        // displayed.
        assertEquals("AD n_banner_home", ((TextView) view.getChildAt(0)).getText().toString());
        // Show and click events are logged under the caller's placement id "b_home".
        assertTrue(logged("event show success: apPlacementId=b_home"));
        assertTrue(logged("event click success: apPlacementId=b_home"));

        banner[0].destroy();
        // destroy empties the banner view before it returns.
        assertEquals(0, view.getChildCount());
    }

    /**
     * Clears earlier events, requests an interstitial load and returns the AdError from the most
     * recent onAdLoadFail, taken from its second argument.
     */
    private AdError loadFails(String placementId) throws Exception {
        events.clear();
        api.loadInterstitial(activity, placementId, events.listener(APAdLoadListener.class));
        Await.until(() -> events.names.contains("onAdLoadFail"));
        return (AdError) events.last("onAdLoadFail")[1];
    }

    @Test
    public void loadErrors() throws Exception {
        // Each init below breaks one credential: no app id gives "10003", no key gives "10001",
        // and a key the strategy service rejects gives "3001".
        api.init(activity, "", StrategyServer.APP_KEY);
        assertEquals("10003", loadFails("it_home").getCode());
        api.init(activity, StrategyServer.APP_ID, "");
        assertEquals("10001", loadFails("it_home").getCode());
        api.init(activity, StrategyServer.APP_ID, "wrong key");
        assertEquals("3001", loadFails("it_home").getCode());

        // With valid config restored, failures come from the placement: an empty id, an unknown
        // id, or "b_home", which belongs to a banner, loaded as an interstitial, giving "3003".
        AdPlatform.init();
        assertEquals("PlacementId is empty", loadFails("").getDesc());
        assertEquals("Config error, invalid placementId: nope", loadFails("nope").getDesc());
        assertEquals("3003", loadFails("b_home").getCode());

        Path empty = Files.createTempFile("strategy", ".json");
        Files.write(empty, "{}".getBytes());
        // Port 0 lets the system choose a free port; the service answers "empty_app" with the
        // strategy "{}".
        HttpServer emptyService = StrategyServer.start(0, "empty_app", "k", empty);
        String url = SdkConfig.getInstance().getStrategyUrl();
        try {
            SdkConfig.getInstance().setStrategyUrl("http://127.0.0.1:" + emptyService.getAddress().getPort() + StrategyServer.PATH);
            api.init(activity, "empty_app", "k");
            // A strategy with no placements gives "4004" for a placement that loads normally
            // elsewhere.
            assertEquals("4004", loadFails("it_home").getCode());
        } finally {
            // The finally block stops the service and restores the previous strategy URL, so later
            // tests use the default service again.
            emptyService.stop(0);
            SdkConfig.getInstance().setStrategyUrl(url);
        }
    }

    /**
     * Asks the manager which handler would serve "it_home" now, in format "3", the interstitial
     * format used throughout this class.
     */
    private AdHandler best() {
        return PublishAdManager.getInstance().selectBestHandler("it_home", "3");
    }

    @Test
    public void theBetterPricedInterstitialIsChosen() throws Exception {
        // The format pool handler is read from the manager before re-init; the test expects the
        // same object afterwards.
        final AdHandler pool = PublishAdManager.getInstance().getFormatHandlers().get("3");
        // The second argument is the price the placement reports: the pool at 2 and the home
        // placement at 5.
        StandInNetwork.setPlacement("n_inter_pool", 2, false, false);
        StandInNetwork.setPlacement("n_inter_home", 5, false, false);
        AdPlatform.init();
        // Waits until the pool's top ad carries the price of 2 set above.
        Await.until(() -> pool.checkAdStatus().getATTopAdInfo() != null && pool.checkAdStatus().getATTopAdInfo().getEcpm() == 2);

        // the ready format pool answers at once, before the placement's own load
        api.loadInterstitial(activity, "it_home", events.listener(APAdLoadListener.class));
        Await.until(() -> events.names.contains("onAdLoadSuccess"));
        assertSame(pool, best());

        // Once the home placement's own load completes, its price of 5 beats the pool's 2.
        Await.until(() -> best() != pool);
        assertEquals("n_inter_home", best().getTpPlacementId());
        // The caller's listener was called once, by the pool, even though a second handler became
        // ready later.
        assertEquals(1, events.names.size());
        assertTrue(api.isAdReady("it_home", "3"));

        StandInNetwork.setPlacement("n_inter_home", 2, false, false);
        api.loadInterstitial(activity, "it_home", null);
        // With both handlers at 2, selection settles back on the pool.
        Await.until(() -> best() == pool);

        StandInNetwork.setPlacement("n_inter_pool", 0, false, false);
        StandInNetwork.setPlacement("n_inter_home", 0, false, false);
        AdPlatform.init();
        api.loadInterstitial(activity, "it_home", null);
        // With both prices at 0, no handler is chosen, yet isAdReady below still reports the
        // placement ready.
        Await.until(() -> best() == null);
        assertTrue(api.isAdReady("it_home", "3"));
    }

    @Test
    public void entryAdScenarioReachesTheLoadedPlacement() throws Exception {
        api.entryAdScenario("it_unloaded", "3");
        // A scenario for a placement that has not loaded is only logged as invalid.
        assertTrue(logged("entryAdScenario, invalid placementId: it_unloaded"));

        api.loadInterstitial(activity, "it_home", events.listener(APAdLoadListener.class));
        Await.until(() -> events.names.contains("onAdLoadSuccess"));
        api.entryAdScenario("it_home", "3");
        // After a load, the call reaches the loaded placement, which logs this exact message.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals("entryAdScenario: it_home, ")));
    }

    @Test
    public void sourceStatusGoesToTheListenerOfTheUnitsLoadMode() throws Exception {
        Events placement = new Events();
        Events format = new Events();
        Await.settle();
        // One listener is set per placement and one per format; the assertions check that each
        // sees only its own unit's network placement.
        api.setPlacementAdSourceStatusListener("it_home", placement.listener(APAdSourceStatusListener.class));
        api.setFormatAdSourceStatusListener("3", format.listener(APAdSourceStatusListener.class));
        try {
            // The third argument true makes the home placement's loads fail, so the placement
            // listener gets a failure while the pool's format listener gets a fill.
            StandInNetwork.setPlacement("n_inter_home", 1, true, false);
            AdPlatform.init();
            api.loadInterstitial(activity, "it_home", null);
            Await.until(() -> placement.names.contains("onAdSourceLoadFail") && format.names.contains("onAdSourceLoadFilled"));

            assertTrue(placement.names.contains("onAdSourceAttempt"));
            assertTrue(format.names.contains("onAdSourceAttempt"));
            // Every event carries the network placement of the unit that the listener was
            // registered for.
            for (Object[] args : placement.args) {
                assertEquals("n_inter_home", ((ATAdInfo) args[0]).getNetworkPlacementId());
            }
            for (Object[] args : format.args) {
                assertEquals("n_inter_pool", ((ATAdInfo) args[0]).getNetworkPlacementId());
            }
        } finally {
            // Restores the home placement and clears both listeners, so later tests neither fail
            // loads nor record into these Events.
            StandInNetwork.setPlacement("n_inter_home", 1, false, false);
            api.setPlacementAdSourceStatusListener("it_home", null);
            api.setFormatAdSourceStatusListener("3", null);
        }
    }
}
