package com.torbevel.pad.news.baseclass.response;

/**
 * One comment as the comment search lists it: who wrote it (nickname, device, icon) and its text.
 * The icon is either a digit naming a built-in avatar or a path on the server.
 */
public class Comment {

    private String deviceId;
    private String userIcon;
    /**
     * May be null; the comment screen shows 游客 in its place.
     */
    private String nickName;
    private String content;

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }
}
