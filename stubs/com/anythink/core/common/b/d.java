/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common.b;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.common.e.e;

/**
 * A network adapter holding one loaded ad.
 */
public abstract class d {

    private final ATAdInfo unitGroupInfo;
    private final e trackingInfo;

    protected d(ATAdInfo unitGroupInfo, e trackingInfo) {
        this.unitGroupInfo = unitGroupInfo;
        this.trackingInfo = trackingInfo;
    }

    public e getTrackingInfo() {
        return trackingInfo;
    }

    public ATAdInfo getUnitGroupInfo() {
        return unitGroupInfo;
    }
}
