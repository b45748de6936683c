/*
 * Loads banner ads through an ATBannerView and hands the loaded view to the caller. load parses
 * the banner size from localMap using the screen width, and startLoadAd then builds a pending view
 * or reuses one. The view's load results go to the inherited notify methods, its show, click,
 * close and refresh events go to the event forwarder, and its ad source events go to the status
 * listener. loadAd itself is posted to the main thread. getBannerView moves the pending view into
 * the showing slot, so the next load builds a fresh view, and destroy releases the showing view.
 */
package com.anythink.publish.core.ad.handler;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.loader.model.AdUnitInfo;
import com.anythink.publish.core.ad.AdHandler;

import java.util.List;
import java.util.Map;

public class APBannerAdHandler extends AdHandler {

    private static final String TAG = APBannerAdHandler.class.getSimpleName();

    /**
     * The view last handed out by getBannerView, which destroy releases.
     */
    private ATBannerView mShowingBannerView;

    /**
     * Pending view that loads and answers readiness, status and cache queries; it is null after it
     * has been handed out.
     */
    private ATBannerView mInitBannerView;

    /**
     * Rebuilt on every load and read by the posted runnable for the layout size.
     */
    private APAdConfig mTopOnConfig;

    public APBannerAdHandler(AdUnitInfo adUnitInfo, String format) {
        super(adUnitInfo, format);
    }

    @Override
    protected void load(String cpPlacementId, Context context, Map<String, Object> localMap) {
        // A fresh config is parsed on each load from localMap, the screen width in pixels and a
        // wrap-content height, so the posted load uses this load's size and not an earlier one.
        mTopOnConfig = new APAdConfig();
        int screenWidthPx = context.getResources().getDisplayMetrics().widthPixels;
        mTopOnConfig.parseLocalData(localMap, screenWidthPx, FrameLayout.LayoutParams.WRAP_CONTENT);

        startLoadAd(cpPlacementId, context, localMap);

    }

    private void startLoadAd(final String cpPlacementId, final Context context, final Map<String, Object> localMap) {

        // A new view is built when none is pending (first load, or after getBannerView handed the
        // last one out) or when no live activity is held; a pending view it replaces is destroyed.
        // Otherwise the pending view is loaded again with its listeners already attached.
        if (mInitBannerView == null || getActivity() == null) {
            // The listener is cleared before destroy so the replaced view can no longer drain the
            // queued load callbacks.
            if (mInitBannerView != null) {
                mInitBannerView.setBannerAdListener(null);
                mInitBannerView.destroy();
            }
            mInitBannerView = new ATBannerView(context);
            // The view gets the placement id from the ad unit; the caller's placement id only goes
            // into the tracking extras.
            mInitBannerView.setPlacementId(mTpPlacementId);
            mInitBannerView.setBannerAdListener(new ATBannerExListener() {
                @Override
                public void onBannerLoaded() {
                    notifyLoaded();
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    notifyLoadFailed(adError);
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdClick(atAdInfo);
                    }
                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdShow(atAdInfo);
                    }
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdClose(atAdInfo);
                    }
                }

                // An auto refresh is forwarded as another show, so each refreshed ad reaches the
                // forwarder as a new impression.
                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdShow(atAdInfo);
                    }
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    // Refresh failures are only logged and reach neither the load callbacks nor
                    // the forwarder.
                    Log.e(TAG, "onBannerAutoRefreshFail: " + adError.getFullErrorInfo());
                }

                // Download confirmation and deeplink results are ignored.
                @Override
                public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                }

                @Override
                public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {

                }
            });

            // Each ad source event reaches the status listener only while one is set; the field is
            // read when the event arrives, so a listener set after the load still gets later
            // events.
            mInitBannerView.setAdSourceStatusListener(new ATAdSourceStatusListener() {
                @Override
                public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
                    if (mAdSourceStatusListener != null) {
                        mAdSourceStatusListener.onAdSourceBiddingAttempt(atAdInfo);
                    }
                }

                @Override
                public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
                    if (mAdSourceStatusListener != null) {
                        mAdSourceStatusListener.onAdSourceBiddingFilled(atAdInfo);
                    }
                }

                @Override
                public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
                    if (mAdSourceStatusListener != null) {
                        mAdSourceStatusListener.onAdSourceBiddingFail(atAdInfo, adError);
                    }
                }

                @Override
                public void onAdSourceAttempt(ATAdInfo atAdInfo) {
                    if (mAdSourceStatusListener != null) {
                        mAdSourceStatusListener.onAdSourceAttempt(atAdInfo);
                    }
                }

                @Override
                public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
                    if (mAdSourceStatusListener != null) {
                        mAdSourceStatusListener.onAdSourceLoadFilled(atAdInfo);
                    }
                }

                @Override
                public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
                    if (mAdSourceStatusListener != null) {
                        mAdSourceStatusListener.onAdSourceLoadFail(atAdInfo, adError);
                    }
                }
            });
        }

        // Layout params and local extras are set before loadAd. Tracking extras are pushed here
        // because the view now exists to receive them. The view is kept here, because
        // getBannerView may hand it out before this runs.
        final ATBannerView bannerView = mInitBannerView;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                bannerView.setLayoutParams(new FrameLayout.LayoutParams(mTopOnConfig.mWidth, mTopOnConfig.mHeight));

                bannerView.setLocalExtra(localMap);

                setTkExtraMap(cpPlacementId);

                bannerView.loadAd();
            }
        });

    }

    @Override
    public void setTkExtraMap(String cpPlacementId) {
        // The id is stored under cp_placement_id, so the last id set wins; the map reaches the
        // view only while a pending view exists, and otherwise it is pushed by the next load's
        // runnable.
        mTkExtraMap.put("cp_placement_id", cpPlacementId);
        if (mInitBannerView != null) {
            mInitBannerView.setTKExtra(mTkExtraMap);
        }
    }

    @Override
    public boolean isAdReady() {
        // Ready means a pending view exists, not that it holds a filled ad; for example, right
        // after getBannerView this is false until the next load builds a view.
        return mInitBannerView != null;
    }

    @Override
    public int getAdCacheNum() {
        // Counts the valid cached ads of the pending view, and gives zero when there is no view or
        // the list is null.
        if (mInitBannerView != null) {
            List<ATAdInfo> adInfoList = mInitBannerView.checkValidAdCaches();
            if (adInfoList != null) {
                return adInfoList.size();
            }
        }
        return 0;
    }

    @Override
    public void entryAdScenario(String cpPlacementId, String adId) {
        // Scenario entry is not supported for banners; the call only logs.
        Log.i(TAG, "entryAdScenario: not supported");
    }

    @Override
    public ATAdStatusInfo checkAdStatus() {
        // Null when no pending view exists, which isAdLoading reads as not loading.
        return mInitBannerView != null ? mInitBannerView.checkAdStatus() : null;
    }


    @Override
    public View getBannerView() {
        // Handing the view out clears the pending slot, so the next load builds a new view instead
        // of reloading the one on screen; a second call in a row returns null.
        mShowingBannerView = mInitBannerView;
        mInitBannerView = null;
        return mShowingBannerView;
    }

    @Override
    public void destroy() {
        // The listener is cleared before destroy so the released view sends no further callbacks.
        if (mShowingBannerView != null) {
            mShowingBannerView.setBannerAdListener(null);
            mShowingBannerView.destroy();
        }
    }
}
