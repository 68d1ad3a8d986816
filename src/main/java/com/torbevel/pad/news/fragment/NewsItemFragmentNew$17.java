/*
 * JsonObjectRequest that sends the given JSON body using the given method and URL. It adds an
 * Authorization bearer header whose token is read from CloudToken whenever getHeaders runs.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbevel.pad.login.CloudToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NewsItemFragmentNew$17 extends JsonObjectRequest {
  final NewsItemFragmentNew fragment;

  NewsItemFragmentNew$17(NewsItemFragmentNew newsItemFragment, int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
    super(method, url, body, listener, errorListener);
    fragment = newsItemFragment;
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    // A new map holding only this header replaces whatever JsonObjectRequest would return by
    // default.
    HashMap headers = new HashMap();
    headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
    return headers;
  }
}
