/*
 * Volley error listener that hands the error, after a ReadNews label, to LogUtils.c and makes no
 * other change.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.LogUtils;

class NewsItemFragment$15 implements Response.ErrorListener {
    final NewsItemFragment fragment;

    NewsItemFragment$15(NewsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogUtils.c("Debug_NewsItemFragment", "ReadNews:onErrorResponse:" + volleyError);
    }
}
