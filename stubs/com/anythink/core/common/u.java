/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The managers by placement id.
 */
public final class u {

    private static final u INSTANCE = new u();

    private final Map<String, f_2> managers = new ConcurrentHashMap<>();

    public static u a() {
        return INSTANCE;
    }

    public f_2 b(String placementId) {
        return managers.get(placementId);
    }

    public void a(String placementId, f_2 manager) {
        managers.put(placementId, manager);
    }

    /**
     * Whether the placement still wants an ad: it is neither loading nor holding one.
     */
    public boolean f(String placementId) {
        f_2 manager = managers.get(placementId);
        return manager != null && manager.wantsAd();
    }
}
