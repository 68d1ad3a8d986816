/*
 * Volley error listener that passes the error, after a fixed label, to LogUtils.c. It changes
 * nothing on the fragment.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.LogUtils;

class NewsItemFragment$12 implements Response.ErrorListener {
    final NewsItemFragment fragment;

    NewsItemFragment$12(NewsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogUtils.c("Debug_registHxUser", "volleyError" + volleyError);
    }
}
