/*
 * Error listener that logs a ReadNews failure under the Debug_NewsItemFragment tag; the failure
 * does not change fragment state.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.LogUtils;

class NewsItemFragmentNew$16 implements Response.ErrorListener {
  final NewsItemFragmentNew fragment;

  NewsItemFragmentNew$16(NewsItemFragmentNew newsItemFragment) {
    fragment = newsItemFragment;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    LogUtils.log("Debug_NewsItemFragment", "ReadNews:onErrorResponse:" + error);
  }
}
