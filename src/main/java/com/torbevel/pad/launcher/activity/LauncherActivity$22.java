package com.torbevel.pad.launcher.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * String request whose form parameters are encoded as UTF-8.
 */
class LauncherActivity$22 extends StringRequest {
    final LauncherActivity activity;

    LauncherActivity$22(LauncherActivity paramMainTabActivity, int paramInt, String paramString, Response.Listener paramListener, Response.ErrorListener paramErrorListener) {
        super(paramInt, paramString, paramListener, paramErrorListener);
        this.activity = paramMainTabActivity;
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }
}
