/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.IExHandler;

/**
 * The SDK's global state: its context and the main-thread runner.
 */
public final class m {

    private static final m INSTANCE = new m();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;

    public static m a() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context C() {
        return context;
    }

    /**
     * No extension is installed in the stand-in.
     */
    public IExHandler b() {
        return null;
    }

    public Handler z() {
        return main;
    }

    public void a(Runnable runnable) {
        main.post(runnable);
    }

    public void a(Runnable runnable, long delayMillis) {
        main.postDelayed(runnable, delayMillis);
    }

    public void c(Runnable runnable) {
        main.removeCallbacks(runnable);
    }
}
