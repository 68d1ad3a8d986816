/*
 * Success listener for a JSON response. logReadNews passes the object's string form, after a fixed
 * ReadNews label, to LogUtils.c. Nothing on the fragment changes.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.Response;
import com.torbevel.pad.utils.LogUtils;

import org.json.JSONObject;

class NewsItemFragment$14 implements Response.Listener<JSONObject> {
    final NewsItemFragment fragment;

    NewsItemFragment$14(NewsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        logReadNews(response);
    }


    public void logReadNews(JSONObject str) {
        LogUtils.c("Debug_NewsItemFragment", "ReadNews:onResponse:" + str);
    }
}
