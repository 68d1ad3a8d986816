package com.torbevel.pad.bean;

import com.torbevel.pad.news.baseclass.response.Comment;

import java.util.List;

/**
 * The comment search reply: status, and in datas the total count and one page of comments.
 */
public class MSG_comment {

    private boolean status;
    private Datas datas;
    private int ret_code;
    /**
     * Text, not a list: the video comment search reply needs a second parse.
     */
    private String comments;

    public boolean isStatus() {
        return status;
    }

    public Datas getDatas() {
        return datas;
    }

    /** The video comment search's status (70017: found) and its comments as a JSON text. */
    public int getRet_code() {
        return ret_code;
    }

    public String getComments() {
        return comments;
    }

    /**
     * count is the total over all pages, so it can exceed the size of content.
     */
    public static class Datas {
        private int count;
        private List<Comment> content;

        public int getCount() {
            return count;
        }

        public List<Comment> getContent() {
            return content;
        }
    }
}
