package com.torbevel.pad.launcher.base_class;

/**
 * OAuth token reply, saved as JSON in the "token" preference with the time it arrived (currentTime,
 * ms).
 */
public class TokenS {
    private String access_token;
    private String token_type;
    private String refresh_token;
    /**
     * expires_in arrives as text and must be parsed before any arithmetic with currentTime.
     */
    private String expires_in;
    /**
     * This is not part of the reply; setCurrentTime sets it locally before the token is saved.
     */
    private long currentTime;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
