/*
 * Volley string request whose only change is the parameter encoding: getParamsEncoding returns
 * UTF-8, which Volley uses when it URL-encodes form parameters.
 */
package com.torbevel.pad.launcher.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class LauncherActivity$22 extends StringRequest {
    final LauncherActivity activity;

    LauncherActivity$22(LauncherActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }
}
