package com.torbevel.pad.bean;

/**
 * A video list reply: data is a JSON text of the List of IqiyiVideo.
 */
public class VideoMsg {
    /**
     * Text, not a list: a second parse into a List of IqiyiVideo is needed.
     */
    private String data;

    public String getData() {
        return data;
    }
}
