/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common.e;

import com.anythink.core.common.b.d;

/**
 * One cached ad and how often it was shown.
 */
public class b {

    private final d adapter;
    private int showCount;

    public b(d adapter) {
        this.adapter = adapter;
    }

    public d e() {
        return adapter;
    }

    public int d() {
        return showCount;
    }

    public void a(int showCount) {
        this.showCount = showCount;
    }
}
