/*
 * Stores a non-null announcement response under ad_msg in the activity's preferences, then passes
 * it to initAdmsg.
 */
package com.torbevel.pad.launcher.activity;

import com.android.volley.Response;
import com.torbevel.pad.utils.LogUtils;

class LauncherActivity$23 implements Response.Listener<String> {
    final LauncherActivity activity;

    LauncherActivity$23(LauncherActivity activity) {
        this.activity = activity;
    }

    public void onResponse(String response) {
        handleAdMessage(response);
    }

    public void handleAdMessage(String response) {
        LogUtils.d(this.activity.className, response);
        if (response != null) {

            // apply writes asynchronously, so initAdmsg may run before the write is finished; it
            // receives the string directly rather than reading it back.
            this.activity.prefs.edit().putString("ad_msg", response).apply();// 公告消息更新
            this.activity.initAdmsg(response);

        }
    }
}
