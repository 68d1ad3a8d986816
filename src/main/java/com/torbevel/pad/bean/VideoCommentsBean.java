package com.torbevel.pad.bean;

/**
 * Video comments reply: comments, a JSON text of the List of CommentsBean, and the total count.
 */
public class VideoCommentsBean {
    /**
     * Text, not a list: parse it again into a List of CommentsBean.
     */
    private String comments;
    private int comment_sum;

    public String getComments() {
        return comments;
    }

    public int getComment_sum() {
        return comment_sum;
    }
}
