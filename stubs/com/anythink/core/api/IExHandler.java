/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.core.api;

/**
 * The SDK's optional extension; the stand-in has none installed.
 */
public interface IExHandler {

    Object createDownloadListener(com.anythink.core.common.b.d adapter, Object extra, ATEventInterface eventInterface);
}
