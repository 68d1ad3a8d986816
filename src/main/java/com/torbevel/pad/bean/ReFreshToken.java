package com.torbevel.pad.bean;

/**
 * OAuth reply to a refresh_token grant; expires_in is in seconds.
 */
public class ReFreshToken {
    private String access_token;
    private String refresh_token;
    /**
     * Seconds: multiply by 1000 for ms, e.g. 3600 gives 3600000.
     */
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
