package com.torbevel.pad.bean;

/**
 * A music channel (radio programme): id, name and logo URL.
 */
public class MusicChannelBean {
    /**
     * All three are text, so ids compare with equals, not ==.
     */
    private String programid;
    private String programname;
    private String programlogo;

    public String getProgramid() {
        return programid;
    }

    public String getProgramname() {
        return programname;
    }

    public String getProgramlogo() {
        return programlogo;
    }
}
