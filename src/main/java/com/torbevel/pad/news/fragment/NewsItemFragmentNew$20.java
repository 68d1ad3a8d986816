/*
 * StringRequest tied to the fragment whose getHeaders override only returns the base headers.
 * Requests built with it therefore carry no Authorization header, unlike the token-bearing
 * requests in this package.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class NewsItemFragmentNew$20 extends StringRequest {
  final NewsItemFragmentNew fragment;

  NewsItemFragmentNew$20(NewsItemFragmentNew newsItemFragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);
    fragment = newsItemFragment;
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    return super.getHeaders();
  }
}
