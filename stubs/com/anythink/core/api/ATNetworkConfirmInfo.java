/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.core.api;

/**
 * What a network asks to confirm before a download; the stand-in network never asks.
 */
public class ATNetworkConfirmInfo {
}
