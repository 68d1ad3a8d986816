package com.torbevel.pad.bean;

/**
 * One episode of a series, as listed by the episodes reply.
 */
public class Episode {
    /**
     * Absent keys leave playOrder at 0 and the two URLs null.
     */
    private int playOrder;
    private String html5PlayUrl;
    private String videoUrl;

    public int getPlayOrder() {
        return playOrder;
    }

    public String getHtml5PlayUrl() {
        return html5PlayUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
