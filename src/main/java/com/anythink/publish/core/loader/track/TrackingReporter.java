package com.anythink.publish.core.loader.track;

import android.util.Log;

/**
 * Load tracking, written to the log; the tracking server is not part of this project.
 */
public class TrackingReporter {

    public static void reportLoading(String apPlacementId, String tpPlacementId, String requestId) {
        Log.i("PUBLISH_SDK", "track loading: apPlacementId=" + apPlacementId + ", tpPlacementId=" + tpPlacementId + ", requestId=" + requestId);
    }

    /**
     * The argument order differs from reportLoading: tpPlacementId comes first here. Swapping the
     * two logs each id under the other's name.
     */
    public static void reportLoaded(String tpPlacementId, String apPlacementId, String requestId, long loadTime, int loadType) {
        Log.i("PUBLISH_SDK", "track loaded: apPlacementId=" + apPlacementId + ", tpPlacementId=" + tpPlacementId + ", requestId=" + requestId + ", loadTime=" + loadTime + ", loadType=" + loadType);
    }
}
