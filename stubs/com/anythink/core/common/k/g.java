/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common.k;

public final class g {

    private g() {
    }

    /**
     * The id of one show of a loaded ad.
     */
    public static String a(String requestId, String networkPlacementId, long showTime) {
        return requestId + "_" + networkPlacementId + "_" + showTime;
    }
}
