/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common.k.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background runner.
 */
public final class a {

    private static final a INSTANCE = new a();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static a a() {
        return INSTANCE;
    }

    public void a(Runnable runnable) {
        executor.execute(runnable);
    }
}
