/*
 * Error listener for the nickname lookup that shares its Debug_changeNick tag; it logs the whole
 * VolleyError and leaves the UI unchanged.
 */
package com.torbevel.pad.launcher.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.LogUtils;

class LauncherActivity$15 implements Response.ErrorListener {
    final LauncherActivity activity;

    LauncherActivity$15(LauncherActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError volleyError) {
        LogUtils.log("Debug_changeNick", "volleyError:" + volleyError);
    }
}
