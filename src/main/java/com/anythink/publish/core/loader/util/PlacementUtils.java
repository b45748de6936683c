package com.anythink.publish.core.loader.util;

import android.text.TextUtils;

public class PlacementUtils {

    /**
     * "0" native, "1" rewarded video, "2" banner, "3" interstitial, "4" splash; any other code is
     * returned as it is.
     */
    public static String getFormatName(String format) {
        // null is switched as an empty string, so it falls to default and null is returned.
        switch (format == null ? "" : format) {
            case "0":
                return "Native";
            case "1":
                return "RewardedVideo";
            case "2":
                return "Banner";
            case "3":
                return "Interstitial";
            case "4":
                return "Splash";
            default:
                return format;
        }
    }

    public static String getFormatLogName(String format) {
        // For example, "1" gives RewardedVideo(1) and an unknown "9" gives 9(9).
        return getFormatName(format) + "(" + format + ")";
    }

    /**
     * An error message for an empty placement id, else null.
     */
    public static String checkPlacementId(String apPlacementId) {
        // TextUtils.isEmpty treats null and an empty string alike; an id of only spaces passes.
        return TextUtils.isEmpty(apPlacementId) ? "PlacementId is empty" : null;
    }
}
