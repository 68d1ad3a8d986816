/*
 * Success listener that casts the response to String and hands it to LogUtils.c. Appending ""
 * turns a null body into the text "null".
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.Response;
import com.torbevel.pad.utils.LogUtils;

class NewsItemFragment$17 implements Response.Listener {
    final NewsItemFragment fragment;

    NewsItemFragment$17(NewsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        logResponse((String) response);
    }


    public void logResponse(String str) {
        LogUtils.c("Debug_registHxUser", str + "");
    }
}
