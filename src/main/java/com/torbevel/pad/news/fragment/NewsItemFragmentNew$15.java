/*
 * Success listener for the ReadNews request. It writes the returned JSON object to the
 * Debug_NewsItemFragment log and changes no fragment state.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.Response;
import com.torbevel.pad.utils.LogUtils;

import org.json.JSONObject;

class NewsItemFragmentNew$15 implements Response.Listener<JSONObject> {
  final NewsItemFragmentNew fragment;

  NewsItemFragmentNew$15(NewsItemFragmentNew newsItemFragment) {
    fragment = newsItemFragment;
  }

  @Override
  public void onResponse(JSONObject response) {
    logReadResponse(response);
  }

  public void logReadResponse(JSONObject response) {
    LogUtils.log("Debug_NewsItemFragment", "ReadNews:onResponse:" + response);
  }
}
