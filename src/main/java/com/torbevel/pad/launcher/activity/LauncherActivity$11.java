/*
 * Handles a successful nickname response by parsing the JSON as a NickResponse. When that yields
 * an object, it stores the raw text under NickResponse in the activity's private preferences,
 * marks the launcher as logged in, and parses the same text again into nickResponseData.
 * Exceptions during this are caught and only logged, together with the response and the nickname.
 */
package com.torbevel.pad.launcher.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.utils.LogUtils;

class LauncherActivity$11 implements Response.Listener<String> {
    final LauncherActivity activity;
    final String nickName;

    LauncherActivity$11(LauncherActivity activity, String nickName) {
        this.activity = activity;
        this.nickName = nickName;
    }

    public void onResponse(String response) {
        handleNickResponse(response);
    }

    public void handleNickResponse(String response) {
        try {
            LogUtils.log("Debug_clickOk", "onResponse:" + response + "|" + this.nickName);
            NickResponse deviceNickResponse = this.activity.gson.fromJson(response, new TypeToken<NickResponse>() {
            }.getType());
            if (deviceNickResponse != null) {
                // prefs may not be loaded yet, so it is opened here in private mode before
                // editing.
                if (this.activity.prefs == null) {
                    this.activity.prefs = this.activity.getSharedPreferences("torbevel", Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor prefsEditor = this.activity.prefs.edit();
                if (prefsEditor != null) {
                    prefsEditor.putString("NickResponse", response);
                    prefsEditor.commit();
                    // isLogin is static, so every LauncherActivity instance shares it; it is set
                    // only after the response has been committed.
                    LauncherActivity.isLogin = true;
                }
                // The same response text is parsed a second time, this time into NickResponseData.
                this.activity.nickResponseData = this.activity.gson.fromJson(response, new TypeToken<NickResponseData>() {
                }.getType());
                LogUtils.log("Debug_clickOk", "nickResponseData:" + this.activity.nickResponseData + "|");
            }
        } catch (Exception e) {
            LogUtils.log("Debug_clickOk", "onResponse:" + response + "|" + this.nickName);
        }
    }
}
