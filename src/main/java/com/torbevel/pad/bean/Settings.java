/*
 * Holds one setting entry. It is Serializable so that a LoginUser carrying a list of them can be
 * serialized whole. It has setters only, and toString shows all three values.
 */
package com.torbevel.pad.bean;

import java.io.Serializable;

/**
 * One entry of a user's settings list; kept inside the Serializable LoginUser.
 */
public class Settings implements Serializable {
    /**
     * Fixed at 1 so saved LoginUser copies with settings keep loading after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private long settingId;
    private String account_type;
    private String value;

    public void setSettingId(long settingId) {
        this.settingId = settingId;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Settings [settingId=" + settingId + ", account_type="
                + account_type + ", value=" + value + "]";
    }
}
