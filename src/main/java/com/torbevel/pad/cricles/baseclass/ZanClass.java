/*
 * Holds the fields of a like record: a return message and code, the liked resource's id and type,
 * the like count, and the user's id and nickname. Every field is a String, including the code and
 * the count, and each has a plain getter and setter. toString prints all seven fields.
 */
package com.torbevel.pad.cricles.baseclass;

public class ZanClass {

     String ret_msg;
     String resourceId;
     /**
      * The code is kept as text, so any check against it is a string comparison, not a numeric
      * one.
      */
     String ret_code;
     /**
      * Stored as a String, so it must be parsed before any arithmetic. A missing count stays null,
      * not 0.
      */
     String likeCount;
     String nickName;
     String resourceType;
     String userId;

    public String getRet_msg() {
        return ret_msg;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getRet_code() {
        return ret_code;
    }

    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Every field is wrapped in single quotes, and a null field prints as 'null'.
        return "ZanClass{" +
                "ret_msg='" + ret_msg + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", ret_code='" + ret_code + '\'' +
                ", likeCount='" + likeCount + '\'' +
                ", nickName='" + nickName + '\'' +
                ", resourceType='" + resourceType + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
