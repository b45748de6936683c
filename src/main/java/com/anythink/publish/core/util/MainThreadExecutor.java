package com.anythink.publish.core.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {

    private static final MainThreadExecutor sInstance = new MainThreadExecutor();

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static MainThreadExecutor getInstance() {
        return sInstance;
    }

    /**
     * Always queues, even on the main thread.
     */
    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Runs at once on the main thread, else queues.
     */
    public void runOnMainThread(Runnable runnable) {
        // Running inline keeps the call in order with the caller's code; posting would run it
        // after the current message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
