package com.anythink.publish.core.loader.model;

/**
 * One ad unit of the app strategy: the placement (or scene) id, its format code, the network's
 * tp placement id behind it, and its load mode (1 per format, 2 per placement).
 */
public class AdUnitInfo {

    public String placementId;
    public int format;
    public String tpPlacementId;
    /**
     * Read with optInt, so this is 0 when the strategy gives no load_mode.
     */
    public int loadMode;
}
