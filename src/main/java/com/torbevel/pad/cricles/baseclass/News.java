/*
 * Holds one news item as plain mutable fields, each with a getter and a setter, plus a toString
 * that prints every field. The fields are package-private, so other classes in this package can
 * also read and write them directly. The class implements Serializable, so an instance can go
 * through standard Java object serialization.
 */
package com.torbevel.pad.cricles.baseclass;

import java.io.Serializable;

/**
 * Describe:新闻实体类
 */
public class News implements Serializable{

    String channelName;
    /**
     * A plain int with no link to the thumbnail fields: nothing in this class checks it against
     * how many of thumbUrl, thumbUrl2 and thumbUrl3 are set.
     */
    int imgcount;
    int newsID;
    String newsLink;
    String newsLinkJson;
    String newsTime;
    String newsTitle;
    int newsType;
    String summary;
    String thumbUrl;
    /**
     * thumbUrl2 and thumbUrl3 are independent strings; any of the three thumbnail fields may be
     * null while the others are set.
     */
    String thumbUrl2;
    String thumbUrl3;
    String type;

    /**
     * Every field starts as null or 0 until a setter runs or the fields are filled from outside.
     */
    public News() {
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not, so an unset title
        // prints as newsTitle='null' and an unset id prints as newsID=0.
        return "News{" +
                "channelName='" + channelName + '\'' +
                ", imgcount=" + imgcount +
                ", newsID=" + newsID +
                ", newsLink='" + newsLink + '\'' +
                ", newsLinkJson='" + newsLinkJson + '\'' +
                ", newsTime='" + newsTime + '\'' +
                ", newsTitle='" + newsTitle + '\'' +
                ", newsType=" + newsType +
                ", summary='" + summary + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", thumbUrl2='" + thumbUrl2 + '\'' +
                ", thumbUrl3='" + thumbUrl3 + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public String getThumbUrl3() {
        return thumbUrl3;
    }

    public void setThumbUrl3(String thumbUrl3) {
        this.thumbUrl3 = thumbUrl3;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumbUrl2() {
        return thumbUrl2;
    }

    public void setThumbUrl2(String thumbUrl2) {
        this.thumbUrl2 = thumbUrl2;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getImgcount() {
        return imgcount;
    }

    public void setImgcount(int imgcount) {
        this.imgcount = imgcount;
    }

    public int getNewsID() {
        return newsID;
    }

    public void setNewsID(int newsID) {
        this.newsID = newsID;
    }

    public String getNewsLink() {
        return newsLink;
    }

    public void setNewsLink(String newsLink) {
        this.newsLink = newsLink;
    }

    public String getNewsLinkJson() {
        return newsLinkJson;
    }

    public void setNewsLinkJson(String newsLinkJson) {
        this.newsLinkJson = newsLinkJson;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
