/*
 * Gson fills this user record as the datas part of a NickResponse. Gson matches each field by its
 * name against the JSON keys, so renaming a field stops that key from being read.
 */
package com.torbevel.pad.news.baseclass.nick_response;

/**
 * The user in a NickResponse: id, login name, nickname, gender and avatar.
 */
public class NickResponseData {
    private String icon;
    /**
     * A primitive long, so an absent key leaves it 0. NewsCreateCCTVNFreagment reads 0 as "not
     * signed in".
     */
    private long userId;
    private String nickname;
    private String loginname;
    private String gender;

    /**
     * icon has a getter but no setter, so only parsing sets it.
     */
    public String getIcon() {
        return icon;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        // Lists every field, for logging.
        return "NickResponseData [icon=" + icon + ", userId=" + userId
                + ", nickname=" + nickname + ", loginname=" + loginname
                + ", gender=" + gender + "]";
    }
}
