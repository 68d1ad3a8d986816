/*
 * Holds one comment as Gson fills it from a reply. Every field except res_date is read-only after
 * parsing, and res_date stays 0 until setRes_date copies in the reply's server time.
 */
package com.torbevel.pad.cricles.baseclass;

/**
 * One comment on a post. res_date is set by the app from the reply's server time.
 */
public class FrindsTrandsComments {

    private String content;
    private String commentContent;
    private String userName;
    private String userIcon;
    private String defaultUserIcon;
    private long createTime;
    private long res_date;

    public String getContent() {
        return content;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getDefaultUserIcon() {
        return defaultUserIcon;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getRes_date() {
        return res_date;
    }

    public void setRes_date(long res_date) {
        this.res_date = res_date;
    }
}
