/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common.e;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking info of one loaded ad.
 */
public class e {

    /**
     * request id of the show
     */
    public String v;
    /**
     * scenario of the show
     */
    public String C;
    public int requestType;
    public final Map<String, Object> extra = new HashMap<>();

    private final String requestId;
    private final String networkPlacementId;
    private String showId;

    public e(String requestId, String networkPlacementId) {
        this.requestId = requestId;
        this.networkPlacementId = networkPlacementId;
    }

    public String V() {
        return requestId;
    }

    public String w() {
        return networkPlacementId;
    }

    public void h(String showId) {
        this.showId = showId;
    }

    @Override
    public String toString() {
        return "request=" + requestId + " network=" + networkPlacementId + " show=" + showId + " scenario=" + C + " type=" + requestType + " extra=" + extra;
    }
}
