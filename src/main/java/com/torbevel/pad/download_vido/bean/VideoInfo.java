/*
 * Carries one download-area video from the server's JSON, where VideoData.datas holds a list of
 * these, to the device database, so the same object feeds the list and is saved as it is. Server
 * fields and local-state fields sit side by side. The local ones are false or 0 on any object
 * whose values were never set, because Java gives unset primitives those defaults. VidoInfoSave
 * inherits every field, so adding, removing or renaming one here changes the layout of both stored
 * tables.
 */
package com.torbevel.pad.download_vido.bean;

/**
 * One short video of the download area: the fields the server's list gives (id, title, img,
 * defaultUrl = the video file, ...) and its state on this device (download finished and percent,
 * played, delete countdown). Stored by xUtils' DbUtils, one column per field.
 */
public class VideoInfo {
    private String id;
    private boolean downLoadFinished;
    /**
     * The field keeps the is- prefix, so its accessors are isPlayed() and setIsPlayed() rather
     * than a matching get/set pair.
     */
    private boolean isPlayed;
    private String author;
    /**
     * The video file's address, which HttpDownBeans also uses as the key of the running download
     * for this video.
     */
    private String defaultUrl;
    private String digest;
    private String img;
    private int initRating;
    /**
     * Stored as given, with no range check. RoundProgressBar clamps what it draws, so a stored 130
     * shows as a full ring and -5 as an empty one.
     */
    private int percent;
    private long publishTime;
    private String source;
    private String sourceUrl;
    private String title;
    private String type;
    private boolean delShow;
    private boolean delThreadShow;
    private boolean isdeleting;
    /**
     * A plain count with no bounds kept here; 0 until the server's value or a setter fills it.
     */
    private int browsesCount;
    private String shareURL;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isDownLoadFinished() {
        return downLoadFinished;
    }

    public void setDownLoadFinished(boolean downLoadFinished) {
        this.downLoadFinished = downLoadFinished;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setIsPlayed(boolean isPlayed) {
        this.isPlayed = isPlayed;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getInitRating() {
        return initRating;
    }

    public void setInitRating(int initRating) {
        this.initRating = initRating;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isDelShow() {
        return delShow;
    }

    public void setDelShow(boolean delShow) {
        this.delShow = delShow;
    }

    public boolean isDelThreadShow() {
        return delThreadShow;
    }

    public void setDelThreadShow(boolean delThreadShow) {
        this.delThreadShow = delThreadShow;
    }

    public boolean isdeleting() {
        return isdeleting;
    }

    public void setIsdeleting(boolean isdeleting) {
        this.isdeleting = isdeleting;
    }

    public int getBrowsesCount() {
        return browsesCount;
    }

    public void setBrowsesCount(int browsesCount) {
        this.browsesCount = browsesCount;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }
}
