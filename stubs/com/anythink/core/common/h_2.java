/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;
import com.anythink.core.common.b.d;
import com.anythink.core.common.b.m;
import com.anythink.core.common.e.e;

/**
 * Loads one request from the stand-in network on the background runner and hands the result to
 * its manager on the main thread.
 */
public abstract class h_2 {

    protected final Context context;

    protected h_2(Context context) {
        this.context = context;
    }

    /**
     * The format's adapter for a filled ad.
     */
    protected abstract d a(ATAdInfo adInfo, e trackingInfo);

    void load(final f_2 manager, final String placementId, final String requestId, final j_2 params) {
        com.anythink.core.common.k.b.a.a().a(new Runnable() {
            @Override
            public void run() {
                final ATAdInfo request = new ATAdInfo(placementId, 0);
                if (params.loadListener != null) {
                    params.loadListener.onAdSourceAttempt(request);
                }
                final ATAdInfo filled = StandInNetwork.fill(placementId);
                if (filled == null) {
                    final AdError error = StandInNetwork.noFill();
                    if (params.loadListener != null) {
                        params.loadListener.onAdSourceLoadFail(request, error);
                    }
                    m.a().a(new Runnable() {
                        @Override
                        public void run() {
                            manager.failed(error);
                        }
                    });
                    return;
                }
                if (params.loadListener != null) {
                    params.loadListener.onAdSourceLoadFilled(filled);
                }
                final d adapter = a(filled, new e(requestId, placementId));
                m.a().a(new Runnable() {
                    @Override
                    public void run() {
                        manager.loaded(new com.anythink.core.common.e.b(adapter));
                    }
                });
            }
        });
    }
}
