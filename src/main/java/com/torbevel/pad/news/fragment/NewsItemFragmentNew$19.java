/*
 * Error listener with an empty onErrorResponse, so a failed request produces no log, toast or
 * state change.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NewsItemFragmentNew$19 implements Response.ErrorListener {
  final NewsItemFragmentNew fragment;

  NewsItemFragmentNew$19(NewsItemFragmentNew newsItemFragment) {
    fragment = newsItemFragment;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
  }
}
