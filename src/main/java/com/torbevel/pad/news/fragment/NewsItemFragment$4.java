/*
 * Error callback that only prints the Volley error's stack trace, with no toast, log line or
 * fragment state change.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NewsItemFragment$4 implements Response.ErrorListener {
    NewsItemFragment$4(NewsItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        volleyError.printStackTrace();
    }

    final NewsItemFragment owner;
}
