/*
 * Pairs each of the bind_ad and destroy event types with the request status. These are constant
 * expressions, so Java inlines them into callers, and callers need recompiling when PublishConfig
 * changes.
 */
package com.anythink.publish.core.loader.base.config;

import com.anythink.publish.core.loader.config.PublishConfig;

/**
 * Report values of the native ad's own calls.
 */
public class ConfigValues {

    public static final String bindAdEvent = PublishConfig.TrackingEvent.TYPE_BIND_AD;
    public static final String bindAdType = PublishConfig.TrackingEvent.STATUS_REQUEST;
    public static final String destroyEvent = PublishConfig.TrackingEvent.TYPE_DESTROY;
    public static final String destroyType = PublishConfig.TrackingEvent.STATUS_REQUEST;
}
