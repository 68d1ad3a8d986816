package com.torbevel.pad.bean;

/**
 * One entry of the user's watch history: the video and when it was last watched (ms).
 */
public class VideoHistoryBean {
    private String videoId;
    private String videoName;
    /**
     * Time of the latest watch in ms, not of the first.
     */
    private long lastWatchTime;

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public long getLastWatchTime() {
        return lastWatchTime;
    }
}
