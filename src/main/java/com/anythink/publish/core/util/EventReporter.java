/*
 * Formats events into single log lines under the tag "PUBLISH_SDK"; reportHandlerEvent takes the
 * format from the handler and puts its tp placement id before msg.
 */
package com.anythink.publish.core.util;

import android.util.Log;

import com.anythink.publish.core.ad.AdHandler;

/**
 * Placement events and notices, written to the log under "PUBLISH_SDK".
 */
public class EventReporter {

    public static void reportEvent(String apPlacementId, String format, String type, String status, String msg) {
        Log.i("PUBLISH_SDK", "event " + type + " " + status + ": apPlacementId=" + apPlacementId + ", format=" + format + (msg.isEmpty() ? "" : ", msg=" + msg));
    }

    /**
     * msg must be non-null. With msg "x" the message becomes "tpPlacementId=T, x", and with an
     * empty msg it is just "tpPlacementId=T".
     */
    public static void reportHandlerEvent(String apPlacementId, AdHandler adHandler, String type, String status, String msg) {
        reportEvent(apPlacementId, adHandler.getFormat(), type, status, "tpPlacementId=" + adHandler.getTpPlacementId() + (msg.isEmpty() ? "" : ", " + msg));
    }

    public static void logInfo(String msg) {
        Log.i("PUBLISH_SDK", msg);
    }

    public static void logWarning(String msg) {
        Log.w("PUBLISH_SDK", msg);
    }
}
