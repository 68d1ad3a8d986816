/*
 * Error listener for the user-list request; it only logs the Volley error, so comments and the
 * user views keep their previous state.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.LogUtils;

class NewsItemFragmentNew$13 implements Response.ErrorListener {
  final NewsItemFragmentNew fragment;

  NewsItemFragmentNew$13(NewsItemFragmentNew newsItemFragment) {
    fragment = newsItemFragment;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    LogUtils.log("Debug_registHxUser", "volleyError" + error);
  }
}
