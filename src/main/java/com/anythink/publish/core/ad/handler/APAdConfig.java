package com.anythink.publish.core.ad.handler;

import java.util.Map;

/**
 * Size and fetch timeout of one load, read from the load's local extras.
 */
public class APAdConfig {

    public static final String KEY_WIDTH = "key_width";
    public static final String KEY_HEIGHT = "key_height";
    public static final String KEY_FETCH_TIMEOUT = "fetch_timeout";

    /**
     * Used when localMap holds no number under KEY_FETCH_TIMEOUT.
     */
    public static final int DEFAULT_FETCH_TIMEOUT = 5000;

    public int mWidth;
    public int mHeight;
    public int mFetchTimeout;

    /**
     * Each value comes from localMap when it holds a number under its key, else from the default.
     */
    public void parseLocalData(Map<String, Object> localMap, int defaultWidth, int defaultHeight) {
        mWidth = intValue(localMap, KEY_WIDTH, defaultWidth);
        mHeight = intValue(localMap, KEY_HEIGHT, defaultHeight);
        mFetchTimeout = intValue(localMap, KEY_FETCH_TIMEOUT, DEFAULT_FETCH_TIMEOUT);
    }

    /**
     * A null map, a missing key, or a non-Number value such as the String "300" gives the default.
     * A Double 2.9 becomes 2 through intValue.
     */
    private static int intValue(Map<String, Object> localMap, String key, int defaultValue) {
        Object value = localMap != null ? localMap.get(key) : null;
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }
}
