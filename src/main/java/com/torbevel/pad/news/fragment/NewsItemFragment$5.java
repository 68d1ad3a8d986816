/*
 * A string request with a caller-chosen method and URL. Its only override is getHeaders, which
 * builds a fresh map each time Volley asks, holding a Bearer Authorization value from CloudToken's
 * access token.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torbevel.pad.login.CloudToken;

import java.util.HashMap;
import java.util.Map;

class NewsItemFragment$5 extends StringRequest {
    NewsItemFragment$5(NewsItemFragment fragment, int i, String s, Response.Listener stringlistener, Response.ErrorListener errorlistener) {
        super(i, s, stringlistener, errorlistener);
        this.owner = fragment;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap hashmap = new HashMap();
        hashmap.put("Authorization", " Bearer " + CloudToken.getAccessToken());
        return hashmap;
    }

    final NewsItemFragment owner;
}
