package com.torbevel.pad.bean;

/**
 * One of the user's own comments, with the video it was written on.
 */
public class SearchCommentsBean {
    private String id;
    private String userName;
    private String commentContent;
    private long createTime;
    /**
     * videoId and videoName tie the comment to its video, which CommentsBean lacks, so a list of
     * them can name each video.
     */
    private String videoId;
    private String videoName;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }
}
