package com.torbevel.pad.news.baseclass.response;

import java.util.List;

/**
 * The users who looked at a resource, each given as a Comment (device, nickname, icon).
 */
public class UserList {

    /**
     * Gson leaves this null when the reply has no datas field.
     */
    private List<Comment> datas;

    public List<Comment> getDatas() {
        return datas;
    }
}
