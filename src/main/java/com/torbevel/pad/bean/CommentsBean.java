/*
 * Holds one comment as read from a comment list reply. Only the like and dislike counts have
 * setters, so a screen can change them in place, and compareTo sorts by createTime in descending
 * order.
 */
package com.torbevel.pad.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One comment of a video or item comment list; the natural order puts the newest comment first.
 */
public class CommentsBean implements Comparable<CommentsBean> {
    private String id;
    private String userName;
    private String userIcon;
    private String commentContent;
    private long createTime;
    private long favorites;
    /**
     * Gson fills this from the JSON key "opposition"; the Java name is spelt differently, so keep
     * the annotation if the field is renamed.
     */
    @SerializedName("opposition")
    private long oppopsition;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getFavorites() {
        return favorites;
    }

    public void setFavorites(long favorites) {
        this.favorites = favorites;
    }

    public long getOppopsition() {
        return oppopsition;
    }

    public void setOppopsition(long oppopsition) {
        this.oppopsition = oppopsition;
    }

    /**
     * The arguments are swapped so later times come first. For example, this createTime 200
     * against another's 100 gives Long.compare(100, 200) = -1, which puts this comment first.
     * Equal times give 0.
     */
    @Override
    public int compareTo(CommentsBean another) {
        return Long.compare(another.createTime, createTime);
    }
}
