/*
 * Keeps one lazily created shared instance, returned by getInstance; the class holds no other
 * state.
 */
package com.solvirio.sdk.util;

public class SDKUtils {

    public static SDKUtils sdkUtils;


    public static SDKUtils getInstance() {
        if (sdkUtils == null) {
            sdkUtils = new SDKUtils();
        }
        return sdkUtils;
    }
}
