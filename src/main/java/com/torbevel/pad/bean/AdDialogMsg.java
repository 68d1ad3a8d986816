package com.torbevel.pad.bean;

/**
 * The ad shown in the ad dialog: its picture, the page it opens and what is passed on to that page.
 */
public class AdDialogMsg {
    private String picURL;
    private String targetURL;
    private String shareURL;
    private String title;
    /**
     * A primitive long, so a reply without userId gives 0 rather than null.
     */
    private long userId;
    /**
     * Text, so content ids compare with equals, not ==.
     */
    private String contentId;

    public String getPicURL() {
        return picURL;
    }

    public String getTargetURL() {
        return targetURL;
    }

    public String getShareURL() {
        return shareURL;
    }

    public String getTitle() {
        return title;
    }

    public long getUserId() {
        return userId;
    }

    public String getContentId() {
        return contentId;
    }
}
