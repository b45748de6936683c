package com.anythink.publish.core.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.publish.banner.api.APBannerAdLoadListener;
import com.anythink.publish.core.api.APAdLoadListener;
import com.anythink.publish.core.api.APAdSourceStatusListener;
import com.anythink.publish.interstitial.api.APInterstitialListener;
import com.anythink.publish.nativead.api.APNativeAd;
import com.anythink.publish.rewardvideo.api.APRewardVideoListener;
import com.anythink.publish.splash.api.APSplashAdLoadListener;
import com.anythink.publish.splash.api.APSplashEventListener;

/**
 * Placement-level entry points. Every call is keyed by the cp placement id, not the tp placement
 * id held in AdUnitInfo.
 */
public interface PublishAdApi {

    /**
     * Keeps the app id and key, fetches the app strategy and fills the format pool from its scenes.
     */
    void init(Context context, String appId, String appKey);

    APNativeAd getNativeAd(String placementId);

    void showSplash(Activity activity, String cpPlacementId, ViewGroup viewGroup, APSplashEventListener splashEventListener);

    void showInterstitial(Activity activity, String cpPlacementId, APInterstitialListener interstitialListener);

    void showRewardVideo(Activity activity, String cpPlacementId, APRewardVideoListener rewardVideoListener);

    void loadBanner(Context activity, String cpPlacementId, APBannerAdLoadListener bannerAdLoadListener);

    /**
     * loadRewardVideo, loadInterstitial and loadNative share one signature and report through the
     * same APAdLoadListener.
     */
    void loadRewardVideo(Context activity, String cpPlacementId, APAdLoadListener adLoadListener);

    void loadSplash(Context activity, String cpPlacementId, APSplashAdLoadListener splashAdLoadListener);

    void setPlacementAdSourceStatusListener(String cpPlacementId, APAdSourceStatusListener adSourceStatusListener);

    /**
     * Readiness is asked for a placement within a format, so the same placement may answer
     * differently per format.
     */
    boolean isAdReady(String cpPlacementId, String format);

    void loadInterstitial(Context activity, String cpPlacementId, APAdLoadListener adLoadListener);

    void setFormatAdSourceStatusListener(String format, APAdSourceStatusListener adSourceStatusListener);

    void entryAdScenario(String cpPlacementId, String format);

    void loadNative(Context activity, String cpPlacementId, APAdLoadListener adLoadListener);
}
