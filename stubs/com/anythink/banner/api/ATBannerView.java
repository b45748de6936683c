/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;

import java.util.List;
import java.util.Map;

/**
 * Shows its loaded test ad as a coloured strip once it is on screen, and reports that show
 * (and a click, where the network placement is set to give one).
 */
public class ATBannerView extends FrameLayout {

    private StandInNetwork.Ad ad;
    private ATBannerExListener listener;
    private ATAdInfo showing;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        ad = new StandInNetwork.Ad(placementId);
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        ad.sourceStatusListener = listener;
    }

    /**
     * The stand-in network takes no extras and sends no tracking: both are accepted and dropped.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setTKExtra(Map<String, Object> tkExtra) {
    }

    public void loadAd() {
        ad.load(new StandInNetwork.LoadResult() {
            @Override
            public void onLoaded() {
                if (listener != null) {
                    listener.onBannerLoaded();
                }
                show();
            }

            @Override
            public void onFailed(AdError adError) {
                if (listener != null) {
                    listener.onBannerFailed(adError);
                }
            }
        });
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return ad.caches();
    }

    public ATAdStatusInfo checkAdStatus() {
        return ad.status();
    }

    public void destroy() {
        ad.take();
        removeAllViews();
        showing = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        show();
    }

    private void show() {
        if (showing != null || !isAttachedToWindow() || !ad.isReady()) {
            return;
        }
        showing = ad.status().getATTopAdInfo();
        TextView text = new TextView(getContext());
        text.setText("AD " + showing.getNetworkPlacementId());
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.rgb(0x37, 0x00, 0xB3));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onBannerShow(showing);
            if (StandInNetwork.clicksOnShow(showing.getNetworkPlacementId())) {
                listener.onBannerClicked(showing);
            }
        }
    }
}
