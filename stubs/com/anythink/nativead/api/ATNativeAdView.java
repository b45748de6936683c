/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container a native ad is rendered into.
 */
public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context) {
        super(context);
    }
}
