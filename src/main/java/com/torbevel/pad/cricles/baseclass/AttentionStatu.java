package com.torbevel.pad.cricles.baseclass;

/**
 * Reply of the follow requests: res_code, and for the status query datas 1 (following) or 0.
 */
public class AttentionStatu {

    /**
     * Callers treat only 200 as success.
     */
    private long res_code;
    private long datas;

    public long getRes_code() {
        return res_code;
    }

    public long getDatas() {
        return datas;
    }
}
