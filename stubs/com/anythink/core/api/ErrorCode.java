/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.core.api;

public class ErrorCode {

    public static AdError getErrorCode(String code, String platformCode, String desc) {
        return new AdError(code, platformCode, desc);
    }
}
