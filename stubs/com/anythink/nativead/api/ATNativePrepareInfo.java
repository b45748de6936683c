/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.nativead.api;

/**
 * What the app tells the ad about its own render view; the stand-in's test ad needs nothing.
 */
public class ATNativePrepareInfo {
}
