package com.torbevel.pad.cricles.baseclass;

import java.util.List;

/**
 * Reply of the friends list request.
 */
public class FrindsList {

    /**
     * Gson leaves this null when the reply has no datas field.
     */
    private List<FrindsListData> datas;

    public List<FrindsListData> getDatas() {
        return datas;
    }
}
