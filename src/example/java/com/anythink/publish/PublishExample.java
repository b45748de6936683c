/*
 * Drives the publishing layer end to end under Robolectric. A local HTTP server supplies the
 * strategy, and then the banner, rewarded video, interstitial, splash and native placements are
 * loaded and shown, in that order, on one activity. Loads and shows finish on other threads and on
 * the main looper. Each step is therefore followed by run(), which lets real time and
 * Robolectric's looper clock both move before the next step reads a result. At the end the native
 * ad and the banner are destroyed and the server is stopped.
 */
package com.anythink.publish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.publish.banner.api.APBannerAd;
import com.anythink.publish.banner.api.APBannerAdLoadListener;
import com.anythink.publish.core.ad.PublishAdApi;
import com.anythink.publish.core.api.APAdLoadListener;
import com.anythink.publish.core.loader.PublishAdManager;
import com.anythink.publish.core.loader.config.SdkConfig;
import com.anythink.publish.interstitial.api.APInterstitialListener;
import com.anythink.publish.nativead.api.APNativeAd;
import com.anythink.publish.nativead.api.APNativeEventListener;
import com.anythink.publish.rewardvideo.api.APRewardVideoListener;
import com.anythink.publish.splash.api.APSplashAdLoadListener;
import com.anythink.publish.splash.api.APSplashEventListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

import server.StrategyServer;

/**
 * Inits the publishing layer against the strategy service's stand-in, then loads and shows each
 * format, printing every callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishExample {

    /**
     * Builds a dynamic proxy for a listener interface. Every call on it prints the method name and
     * its arguments, indented, or "()" when there are none, and then returns null, so it suits
     * listeners whose methods return nothing.
     */
    private static <T> T printing(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println("  " + method.getName() + (args == null ? "()" : Arrays.toString(args)));
            return null;
        }));
    }

    /**
     * Advances in 10 ms steps. Each step sleeps in real time so server and SDK threads can work,
     * then runs the main-looper tasks due within the next 10 ms of Robolectric's clock. For
     * example, run(500) makes 50 steps, and run(15) rounds up to 2 steps, which is 20 ms.
     */
    private static void run(long millis) throws InterruptedException {
        for (long i = 0; i < millis; i += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void publish() throws Exception {
        // Port 0 is passed, and the real port is read back from the server's address on the next
        // line, so no fixed port is needed.
        HttpServer strategyService = StrategyServer.start(0, StrategyServer.APP_ID, StrategyServer.APP_KEY, StrategyServer.STRATEGY_FILE);
        // Set before api.init runs, to the loopback address of the server just started, plus the
        // path it answers.
        SdkConfig.getInstance().setStrategyUrl("http://127.0.0.1:" + strategyService.getAddress().getPort() + StrategyServer.PATH);
        // setup() creates, starts and resumes the activity; its vertical layout then receives the
        // banner, the splash container and the native view in turn.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);

        PublishAdApi api = PublishAdManager.getInstance();
        api.init(activity, StrategyServer.APP_ID, StrategyServer.APP_KEY);

        System.out.println("banner b_home:");
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals; it carries the banner out for use after run().
        final APBannerAd[] banner = new APBannerAd[1];
        api.loadBanner(activity, "b_home", new APBannerAdLoadListener() {
            @Override
            public void onAdLoadSuccess(String apPlacementId, APBannerAd bannerAd) {
                System.out.println("  onAdLoadSuccess[" + apPlacementId + ", APBannerAd]");
                banner[0] = bannerAd;
            }

            @Override
            public void onAdLoadFail(String apPlacementId, AdError adError) {
                System.out.println("  onAdLoadFail[" + apPlacementId + ", " + adError.getFullErrorInfo() + "]");
            }
        });
        run(500);
        // If the load has not succeeded within the 500 ms wait, banner[0] is still null and this
        // call throws NullPointerException.
        View bannerView = banner[0].getBannerView();
        screen.addView(bannerView);
        run(100);
        // The casts expect the banner view to be a FrameLayout whose first child is a TextView;
        // any other layout throws ClassCastException.
        System.out.println("  on screen: " + ((TextView) ((FrameLayout) bannerView).getChildAt(0)).getText());

        System.out.println("rewarded video rv_home:");
        api.loadRewardVideo(activity, "rv_home", printing(APAdLoadListener.class));
        run(500);
        api.showRewardVideo(activity, "rv_home", printing(APRewardVideoListener.class));
        run(100);

        System.out.println("interstitial it_home:");
        api.loadInterstitial(activity, "it_home", printing(APAdLoadListener.class));
        run(500);
        api.showInterstitial(activity, "it_home", printing(APInterstitialListener.class));
        run(100);

        System.out.println("splash sp_home:");
        api.loadSplash(activity, "sp_home", new APSplashAdLoadListener() {
            @Override
            public void onAdLoadSuccess(String apPlacementId, boolean isTimeout) {
                System.out.println("  onAdLoadSuccess[" + apPlacementId + ", timeout " + isTimeout + "]");
            }

            @Override
            public void onAdLoadTimeout(String apPlacementId) {
                System.out.println("  onAdLoadTimeout[" + apPlacementId + "]");
            }

            @Override
            public void onAdLoadFail(String apPlacementId, AdError adError) {
                System.out.println("  onAdLoadFail[" + apPlacementId + ", " + adError.getFullErrorInfo() + "]");
            }
        });
        run(500);
        FrameLayout splashContainer = new FrameLayout(activity);
        // The container is attached to the screen before showSplash receives it as the place to
        // draw the splash.
        screen.addView(splashContainer);
        api.showSplash(activity, "sp_home", splashContainer, printing(APSplashEventListener.class));
        run(100);

        System.out.println("native nt_home:");
        api.loadNative(activity, "nt_home", printing(APAdLoadListener.class));
        run(500);
        APNativeAd nativeAd = api.getNativeAd("nt_home");
        System.out.println("  material: " + nativeAd.getAdMaterial().getTitle() + ", " + nativeAd.getAdMaterial().getDescriptionText());
        nativeAd.setAdEventListener(printing(APNativeEventListener.class));
        ATNativeAdView nativeView = new ATNativeAdView(activity);
        screen.addView(nativeView);
        TextView renderView = new TextView(activity);
        renderView.setText(nativeAd.getAdMaterial().getTitle());
        // A plain TextView holding the title is bound as the render view inside the
        // ATNativeAdView, with default prepare info.
        nativeAd.bindAd(nativeView, renderView, new ATNativePrepareInfo());
        run(100);
        // The native ad is released first, then the banner, then the server; stop(0) closes the
        // server without waiting for open exchanges.
        nativeAd.destroy();

        banner[0].destroy();
        strategyService.stop(0);
    }
}
