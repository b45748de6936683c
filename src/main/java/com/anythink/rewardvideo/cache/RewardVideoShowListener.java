/*
 * Relays each of the adapter's six show events to the app's ATRewardVideoListener through the
 * given Handler. Every event goes through post, which builds the ATAdInfo from the adapter when
 * the event arrives and queues one Runnable. Because all events go to the same Handler, they are
 * delivered in the order they arrived.
 */
package com.anythink.rewardvideo.cache;

import android.os.Handler;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.b.j;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;

/**
 * Passes the adapter's show events to the app's listener on the main thread, each with the ad's
 * ATAdInfo.
 */
public class RewardVideoShowListener implements CustomRewardedVideoEventListener {

    private final CustomRewardVideoAdapter adapter;
    private final Handler mainHandler;
    private final ATRewardVideoListener listener;

    public RewardVideoShowListener(CustomRewardVideoAdapter adapter, Handler mainHandler, ATRewardVideoListener listener) {
        this.adapter = adapter;
        this.mainHandler = mainHandler;
        this.listener = listener;
    }

    private interface Event {
        void send(ATRewardVideoListener listener, ATAdInfo adInfo);
    }

    private void post(final Event event) {
        // With no app listener the event is dropped before any ad info is built.
        if (listener == null) {
            return;
        }
        // Read here, on the calling thread, not inside the Runnable.
        final ATAdInfo adInfo = j.a(adapter);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                event.send(listener, adInfo);
            }
        });
    }

    @Override
    public void onRewardedVideoAdPlayStart() {
        post((l, info) -> l.onRewardedVideoAdPlayStart(info));
    }

    @Override
    public void onRewardedVideoAdPlayEnd() {
        post((l, info) -> l.onRewardedVideoAdPlayEnd(info));
    }

    @Override
    public void onRewardedVideoAdPlayFailed(final String errorCode, final String errorMsg) {
        // The adapter's raw code and message are wrapped into an AdError under a fixed SDK code.
        post((l, info) -> l.onRewardedVideoAdPlayFailed(ErrorCode.getErrorCode("4006", errorCode, errorMsg), info));
    }

    @Override
    public void onRewardedVideoAdPlayClicked() {
        post((l, info) -> l.onRewardedVideoAdPlayClicked(info));
    }

    @Override
    public void onReward() {
        post((l, info) -> l.onReward(info));
    }

    @Override
    public void onRewardedVideoAdClosed() {
        post((l, info) -> l.onRewardedVideoAdClosed(info));
    }
}
