/*
 * Holds one post as Gson fills it from a reply, plus two fields the app writes afterwards.
 * Implementing Serializable lets a whole post go into an Intent or Bundle.
 */
package com.torbevel.pad.cricles.baseclass;

import java.io.Serializable;
import java.util.List;

/**
 * One post of the friends circle. res_date and item_type are set by the app: the server time of
 * the reply, and the row kind ("frist", "second" or "title_intent").
 */
public class FriendDynamicsData implements Serializable {

    private String id;
    private String userId;
    private String userIcon;
    private String deviceid;
    private String userNickName;
    private String userGender;
    private String title;
    /**
     * Can be null when the reply has no images, so readers check for null before the size, as the
     * row-kind choice in requestTidings does.
     */
    private List<String> imgs;
    private long createTime;
    /**
     * Not taken from the post itself: requestTidings overwrites it with the time of the reply that
     * delivered the post.
     */
    private long res_date;
    /**
     * Like and count fields have setters, so the app can change them in place after parsing.
     */
    private int isLike;
    private int likesCount;
    private int commentsCount;
    /**
     * Null after parsing until the app assigns a row kind.
     */
    private String item_type;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImgs() {
        return imgs;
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

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }
}
