/*
 * String request that passes the method, URL and both listeners straight to StringRequest.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class NewsItemFragment$19 extends StringRequest {
    final NewsItemFragment fragment;

    NewsItemFragment$19(NewsItemFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    /**
     * Returns the superclass headers unchanged, so unlike NewsItemFragment$16 it adds no
     * Authorization header.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return super.getHeaders();
    }
}
