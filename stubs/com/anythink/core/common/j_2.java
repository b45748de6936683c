/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.common.b.b;

import java.util.Map;

/**
 * The parameters of one placement load.
 */
public class j_2 {

    private Context context;
    public b loadListener;
    public Map<String, Object> extraMap;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
