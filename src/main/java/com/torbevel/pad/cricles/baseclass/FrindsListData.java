package com.torbevel.pad.cricles.baseclass;

/**
 * One friend. mark_name (the initial the list is sorted and indexed by) and header (the name
 * shown) are set by the app.
 */
public class FrindsListData {

    /**
     * Numeric here, unlike the String user ids of posts.
     */
    private long userId;
    private String username;
    private String nickname;
    private String deviceId;
    private String icon;
    /**
     * The sidebar matches it to a letter only when it is exactly that one uppercase letter; null,
     * empty or a non-letter first character falls under "#".
     */
    private String mark_name;
    private String header;

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIcon() {
        return icon;
    }

    public String getMark_name() {
        return mark_name;
    }

    public void setMark_name(String mark_name) {
        this.mark_name = mark_name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
