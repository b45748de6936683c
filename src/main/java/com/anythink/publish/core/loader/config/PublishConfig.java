/*
 * Holds the string codes of tracking reports. TYPE_ values name the event, such as load, show or
 * click, and STATUS_ values name its stage, so a report combines one of each; ConfigValues, for
 * example, pairs bind_ad with request.
 */
package com.anythink.publish.core.loader.config;

public class PublishConfig {

    /**
     * Event types and statuses of the tracking reports.
     */
    public static class TrackingEvent {
        public static final String TYPE_LOAD = "load";
        public static final String TYPE_LOAD_RESULT = "load_result";
        public static final String TYPE_SHOW = "show";
        public static final String TYPE_CLICK = "click";
        public static final String TYPE_IS_READY = "is_ready";
        public static final String TYPE_BIND_AD = "bind_ad";
        public static final String TYPE_DESTROY = "destroy";

        public static final String STATUS_REQUEST = "request";
        public static final String STATUS_SUCCESS = "success";
        public static final String STATUS_FAIL = "fail";
    }
}
