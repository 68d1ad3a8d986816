/*
 * Success listener that writes the raw string response to the Debug_registHxUser log and does
 * nothing else. The "" prefix makes a null response log as "null".
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.Response;
import com.torbevel.pad.utils.LogUtils;

class NewsItemFragmentNew$18 implements Response.Listener<String> {
  final NewsItemFragmentNew fragment;

  NewsItemFragmentNew$18(NewsItemFragmentNew newsItemFragment) {
    fragment = newsItemFragment;
  }

  @Override
  public void onResponse(String response) {
    logRegistResponse(response);
  }

  public void logRegistResponse(String response) {
    LogUtils.log("Debug_registHxUser", "" + response);
  }
}
