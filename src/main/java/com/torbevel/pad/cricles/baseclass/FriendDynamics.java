package com.torbevel.pad.cricles.baseclass;

import java.util.List;

/**
 * Reply of the friends' posts request: the server time, where the posts come from
 * ("tidings_recommend" when they are recommendations) and the posts.
 */
public class FriendDynamics {

    /**
     * Server time of the reply; each post gets it copied as its res_date after parsing.
     */
    private long res_date;
    private String source;
    private List<FriendDynamicsData> datas;

    public long getRes_date() {
        return res_date;
    }

    public String getSource() {
        return source;
    }

    public List<FriendDynamicsData> getDatas() {
        return datas;
    }
}
