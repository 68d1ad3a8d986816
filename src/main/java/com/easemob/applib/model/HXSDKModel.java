/*
 * Stores the user's chat notification and sound switches as booleans in a private preferences file
 * opened once at construction. Each setter writes one key and commits synchronously before it
 * returns.
 */
package com.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat settings the user chose, kept in the app's preferences.
 */
public class HXSDKModel {

    private SharedPreferences preferences;

    public HXSDKModel(Context context) {
        preferences = context.getSharedPreferences("hxsdk_settings", Context.MODE_PRIVATE);
    }

    public void setSettingMsgNotification(boolean enabled) {
        preferences.edit().putBoolean("setting_msg_notification", enabled).commit();
    }

    public void setSettingMsgSound(boolean enabled) {
        preferences.edit().putBoolean("setting_msg_sound", enabled).commit();
    }
}
