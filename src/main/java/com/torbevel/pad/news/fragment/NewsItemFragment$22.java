/*
 * Error callback for the comment request. It prints the Volley error's stack trace and writes two
 * debug log lines, without touching fragment state or telling the user.
 */
package com.torbevel.pad.news.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NewsItemFragment$22 implements Response.ErrorListener {
    NewsItemFragment$22(NewsItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        volleyError.printStackTrace();
        Log.d("Debug_loadData", "danmu|onErrorResponse");
        Log.d("NewsItemFragment", "error");
    }

    final NewsItemFragment owner;
}
