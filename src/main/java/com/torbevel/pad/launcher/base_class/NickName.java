package com.torbevel.pad.launcher.base_class;

/**
 * A device's nickname and avatar id (numeric text).
 */
public class NickName {
    /**
     * The id is kept as text; parse it before using it as a number.
     */
    private String id;
    private String nickname;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
