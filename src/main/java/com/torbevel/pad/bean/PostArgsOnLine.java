package com.torbevel.pad.bean;

/**
 * Usage-time report posted as JSON to the online statistics: user, device, counting start, time
 * used and the time of sending, all times in ms.
 */
public class PostArgsOnLine {
    private String userId;
    private String deviceId;
    private long startTime;
    private long duration;
    private long currentTime;

    /**
     * No getters: the fields reach the server only through JSON, so their names are the keys.
     */
    public PostArgsOnLine(String userId, String deviceId, long start, long duration, long now) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.startTime = start;
        this.duration = duration;
        this.currentTime = now;
    }
}
