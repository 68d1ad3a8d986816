/*
 * JSON request that sends an Authorization header built from a fixed Bearer prefix and
 * CloudToken.getAccessToken().
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbevel.pad.login.CloudToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NewsItemFragment$16 extends JsonObjectRequest {
    final NewsItemFragment fragment;

    NewsItemFragment$16(NewsItemFragment fragment, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.fragment = fragment;
    }

    /**
     * A new map is built on each call, so the token is read when Volley asks for headers, not at
     * construction. Any headers from the superclass are left out.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap();
        headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
        return headers;
    }
}
