package com.torbevel.pad.bean;

/**
 * One video in the user's favourites: id, name, image and when it was added (ms).
 */
public class VideoCollectBean {
    private String resourceId;
    private String resourceName;
    private String resourceImage;
    /**
     * Time added in ms, the one field to order favourites by recency.
     */
    private long createTime;

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceImage() {
        return resourceImage;
    }

    public long getCreateTime() {
        return createTime;
    }
}
