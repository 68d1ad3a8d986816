/*
 * TypeToken subclass that captures NickResponse as the target type for Gson deserialization.
 */
package com.torbevel.pad.news.fragment;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;

class NewsItemFragmentNew$14 extends TypeToken<NickResponse> {
  final NewsItemFragmentNew fragment;

  NewsItemFragmentNew$14(NewsItemFragmentNew newsItemFragment) {
    fragment = newsItemFragment;
  }
}
