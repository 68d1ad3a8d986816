package com.torbevel.pad.launcher.base_class;

/**
 * Device nickname reply; nickname holds a NickName as JSON text.
 */
public class ResponseNickName {
    /**
     * This is text, not an object: it has to be parsed a second time as a NickName.
     */
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
