/*
 * TypeToken subclass that captures NickResponse as the target type, so that Gson can deserialize a
 * response into it.
 */
package com.torbevel.pad.news.fragment;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;

class NewsItemFragmentNew$2 extends TypeToken<NickResponse> {
  final NewsItemFragmentNew fragment;

  NewsItemFragmentNew$2(NewsItemFragmentNew newsItemFragment) {
    fragment = newsItemFragment;
  }
}
