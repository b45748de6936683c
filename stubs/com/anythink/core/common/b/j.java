/*
 * Stand-in for the ad SDK's internals (not part of this project): only the members the project calls.
 */
package com.anythink.core.common.b;

import com.anythink.core.api.ATAdInfo;

public final class j {

    private j() {
    }

    /**
     * The ad info an adapter reports; an empty one without an adapter.
     */
    public static ATAdInfo a(d adapter) {
        return adapter != null ? adapter.getUnitGroupInfo() : new ATAdInfo("", 0);
    }
}
