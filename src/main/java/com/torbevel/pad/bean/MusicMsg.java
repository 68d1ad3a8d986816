package com.torbevel.pad.bean;

/**
 * Music list reply: ret_code (60005 on success) and data, a JSON text of the list.
 */
public class MusicMsg {
    /**
     * Check for 60005 before parsing data, which is JSON text.
     */
    private long ret_code;
    private String data;

    public long getRet_code() {
        return ret_code;
    }

    public String getData() {
        return data;
    }
}
