/*
 * Holds string fields for a request, each with a getter and a setter. Four fields describe the
 * current user (id, name, device, icon) and three describe the resource (id, title, type). Every
 * field starts as null, and nothing here checks or converts a value.
 */
package com.torbevel.pad.news.baseclass;

/**
 * The current user's fields that the screens put into their requests, and the resource (a news
 * item, say) the request is about.
 */
public class RequestBody {

    /**
     * A string here, unlike the long userId in NickResponseData, so callers must convert between
     * the two.
     */
    private String userId;
    private String userName;
    private String deviceId;
    private String userIcon;
    private String resourceId;
    private String resourceTitle;
    private String resourceType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
