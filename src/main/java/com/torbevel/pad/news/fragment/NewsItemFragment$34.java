/*
 * A JsonObjectRequest built entirely from caller arguments, differing from its parent only in
 * getHeaders. That method creates a new map per call holding a Bearer Authorization header with
 * the token CloudToken returns at that time.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbevel.pad.login.CloudToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NewsItemFragment$34 extends JsonObjectRequest {
    NewsItemFragment$34(NewsItemFragment fragment, int i, String s, JSONObject jsonobject, Response.Listener listener, Response.ErrorListener errorlistener) {
        super(i, s, jsonobject, listener, errorlistener);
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
