/*
 * Process-wide settings held by one eagerly created instance. init stores the context and app
 * credentials. StrategyLoader reads the strategy URL for each fetch and writes the tracking key
 * after each parsed strategy, so getTrackingKey reflects the last strategy fetched. Local extras
 * are kept per format and per placement id in concurrent maps so that they can be set and read
 * from different threads; the maps are stored as given, not copied.
 */
package com.anythink.publish.core.loader.config;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What init was given, the tracking key from the strategy, the app's local extras per format and
 * per placement, and the strategy service's address.
 */
public class SdkConfig {

    private static final SdkConfig sInstance = new SdkConfig();

    private Context context;
    private String appId;
    private String appKey;
    private String trackingKey = "";
    private String strategyUrl = "http://127.0.0.1:8087/strategy";

    /**
     * ConcurrentHashMap rejects null keys and values, so a null format, id or map throws
     * NullPointerException; a getter returns null when nothing was set for that key.
     */
    private final Map<String, Map<String, Object>> formatLocalExtras = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> placementLocalExtras = new ConcurrentHashMap<>();

    public static SdkConfig getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getTrackingKey() {
        return trackingKey;
    }

    public void setTrackingKey(String trackingKey) {
        this.trackingKey = trackingKey;
    }

    public String getStrategyUrl() {
        return strategyUrl;
    }

    public void setStrategyUrl(String strategyUrl) {
        this.strategyUrl = strategyUrl;
    }

    public Map<String, Object> getFormatLocalExtra(String format) {
        return formatLocalExtras.get(format);
    }

    public void setFormatLocalExtra(String format, Map<String, Object> localExtra) {
        formatLocalExtras.put(format, localExtra);
    }

    public Map<String, Object> getPlacementLocalExtra(String apPlacementId) {
        return placementLocalExtras.get(apPlacementId);
    }

    public void setPlacementLocalExtra(String apPlacementId, Map<String, Object> localExtra) {
        placementLocalExtras.put(apPlacementId, localExtra);
    }
}
