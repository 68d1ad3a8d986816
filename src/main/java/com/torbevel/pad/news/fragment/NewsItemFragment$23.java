/*
 * A GET string request for the comments whose only change from StringRequest is the header map.
 * Each time Volley asks for headers, it builds a new map holding a Bearer Authorization value from
 * the access token CloudToken returns at that moment.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torbevel.pad.login.CloudToken;

import java.util.HashMap;
import java.util.Map;

class NewsItemFragment$23 extends StringRequest {
    NewsItemFragment$23(NewsItemFragment fragment, String s, Response.Listener stringlistener, Response.ErrorListener errorlistener) {
        super(s, stringlistener, errorlistener);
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
