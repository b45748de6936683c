/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.core.api;

/**
 * Receives an ad's download events; the stand-in network has no downloads.
 */
public interface ATEventInterface {
}
