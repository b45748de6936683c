/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;

/**
 * When the network takes longer than the fetch timeout, the listener hears onAdLoadTimeout and
 * later onAdLoaded(true). A show puts the test ad in the container, reports show (and a click
 * where set), then dismisses it.
 */
public class ATSplashAd extends StandInNetwork.AdObject {

    private final ATSplashAdListener listener;
    private final int fetchAdTimeout;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean timedOut;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        super(placementId);
        this.listener = listener;
        this.fetchAdTimeout = fetchAdTimeout;
    }

    public void loadAd() {
        timedOut = false;
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                listener.onAdLoadTimeout();
            }
        };
        main.postDelayed(timeout, fetchAdTimeout);
        ad.load(new StandInNetwork.LoadResult() {
            @Override
            public void onLoaded() {
                main.removeCallbacks(timeout);
                listener.onAdLoaded(timedOut);
            }

            @Override
            public void onFailed(AdError adError) {
                main.removeCallbacks(timeout);
                listener.onNoAdError(adError);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo info = ad.take();
        if (info == null) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText("SPLASH AD " + info.getNetworkPlacementId());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x01, 0x87, 0x86));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(info);
        if (StandInNetwork.clicksOnShow(info.getNetworkPlacementId())) {
            listener.onAdClick(info);
        }
        container.removeView(view);
        listener.onAdDismiss(info);
    }
}
