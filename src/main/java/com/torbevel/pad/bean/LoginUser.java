/*
 * Holds the signed-in user as Gson reads it from the user JSON. Being Serializable, it can be
 * stored or passed whole, and its Settings entries are Serializable too. Most fields have setters
 * for filling it by hand. Password, email, mobile, account_type, status, username, age, interests,
 * identity and settings have no getter here, and deviceId has a getter but no setter. toString
 * lists every field except password.
 */
package com.torbevel.pad.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user as the server's user JSON gives it; the gender key "gender" is kept in gendar.
 */
public class LoginUser implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both ids are boxed Longs, so either one is null when the JSON leaves it out; unboxing a null
     * throws NullPointerException.
     */
    private Long id;
    private Long userId;
    private String loginname;
    private String password;
    private String email;
    private String mobile;
    private String account_type;
    private String status;
    private String username;
    private String nickname;
    /**
     * Read from and written to the key "gender"; the getter and setter keep the field's own
     * spelling.
     */
    @SerializedName("gender")
    private String gendar;
    private String age;
    private String interests;
    private String identity;
    private String icon;
    /**
     * It has no setter here, so it is filled only from the JSON key deviceId or by
     * deserialization.
     */
    private String deviceId;
    private List<Settings> settings;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGendar() {
        return gendar;
    }

    public void setGendar(String gendar) {
        this.gendar = gendar;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setSettings(List<Settings> settings) {
        this.settings = settings;
    }

    /**
     * Leaves out the password, so the result can be logged without it.
     */
    @Override
    public String toString() {
        return "LoginUser [id=" + id + ", userId=" + userId + ", loginname="
                + loginname + ", email=" + email + ", mobile=" + mobile
                + ", account_type=" + account_type + ", status=" + status
                + ", username=" + username + ", nickname=" + nickname
                + ", gendar=" + gendar + ", age=" + age + ", interests="
                + interests + ", identity=" + identity + ", icon=" + icon
                + ", deviceId=" + deviceId + ", settings=" + settings + "]";
    }
}
