/*
 * Parses the strategy service's JSON once, in the constructor, into two lists of ad units and a
 * lookup map. Only placements are indexed by placement id; scene units appear only in the scene
 * list. The getters return the live collections, not copies. StrategyLoader builds this from a
 * fetched response and copies its tracking key into SdkConfig.
 */
package com.anythink.publish.core.strategy;

import com.anythink.publish.core.loader.model.AdUnitInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's ad strategy: its placements, keyed by placement id, and the scene units that fill the
 * format pool.
 */
public class AppStrategy {

    private final List<AdUnitInfo> placementList = new ArrayList<>();
    private final List<AdUnitInfo> sceneList = new ArrayList<>();
    private final Map<String, AdUnitInfo> adUnitInfoMap = new HashMap<>();
    private final String trackingKey;

    /**
     * Reads {"tracking_key": "...", "placements": [unit...], "scenes": [unit...]}, each unit
     * {"placement_id", "format", "tp_placement_id", "load_mode"}; missing lists are empty.
     */
    AppStrategy(JSONObject json) throws JSONException {
        trackingKey = json.optString("tracking_key");
        readUnits(json.optJSONArray("placements"), placementList);
        readUnits(json.optJSONArray("scenes"), sceneList);
        for (AdUnitInfo adUnitInfo : placementList) {
            // A duplicate placement id keeps both units in the list, but only the later one in the
            // map.
            adUnitInfoMap.put(adUnitInfo.placementId, adUnitInfo);
        }
    }

    private static void readUnits(JSONArray units, List<AdUnitInfo> into) throws JSONException {
        for (int i = 0; units != null && i < units.length(); i++) {
            JSONObject unit = units.getJSONObject(i);
            AdUnitInfo adUnitInfo = new AdUnitInfo();
            // placement_id and format are required: a missing one throws JSONException and aborts
            // the whole strategy, while tp_placement_id and load_mode fall back to an empty string
            // and 0.
            adUnitInfo.placementId = unit.getString("placement_id");
            adUnitInfo.format = unit.getInt("format");
            adUnitInfo.tpPlacementId = unit.optString("tp_placement_id");
            adUnitInfo.loadMode = unit.optInt("load_mode");
            into.add(adUnitInfo);
        }
    }

    public List<AdUnitInfo> getPlacementList() {
        return placementList;
    }

    public List<AdUnitInfo> getSceneList() {
        return sceneList;
    }

    public Map<String, AdUnitInfo> getAdUnitInfoMap() {
        return adUnitInfoMap;
    }

    public String getTrackingKey() {
        return trackingKey;
    }
}
