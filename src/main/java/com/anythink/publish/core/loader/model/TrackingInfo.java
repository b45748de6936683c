/*
 * Mutable holder with no checks or locking: the request id stays null and both times stay 0 until
 * set, and no unit or duration is derived here.
 */
package com.anythink.publish.core.loader.model;

/**
 * Request id and load times of a handler's current load.
 */
public class TrackingInfo {

    private String requestId;
    private long startTime;
    private long endTime;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
