/*
 * Volley error listener with an empty body, so a failed request it is attached to has no visible
 * effect.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NewsItemFragment$18 implements Response.ErrorListener {
    final NewsItemFragment fragment;

    NewsItemFragment$18(NewsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
