/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.core.api;

/**
 * One ad from one network placement, with its price.
 */
public class ATAdInfo {

    private final String networkPlacementId;
    private final double ecpm;

    public ATAdInfo(String networkPlacementId, double ecpm) {
        this.networkPlacementId = networkPlacementId;
        this.ecpm = ecpm;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public double getEcpm() {
        return ecpm;
    }

    @Override
    public String toString() {
        return "ATAdInfo{" + networkPlacementId + ", ecpm=" + ecpm + "}";
    }
}
