package com.torbevel.pad.bean;

/**
 * News list reply: code (60500 on success), res_date (server time in ms) and data, a JSON text of
 * the List of NewsBean.
 */
public class NewsMsg {
    /**
     * Text, not a number: test success with "60500".equals(code), since == compares references.
     */
    private String code;
    private long res_date;
    private String data;

    public String getCode() {
        return code;
    }

    public long getRes_date() {
        return res_date;
    }

    public String getData() {
        return data;
    }
}
