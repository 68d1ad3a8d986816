/*
 * TypeToken subclass that captures UserList as the generic target type, so that Gson can parse the
 * user-list response into it.
 */
package com.torbevel.pad.news.fragment;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.news.baseclass.response.UserList;

class NewsItemFragmentNew$12$1 extends TypeToken<UserList> {
  final NewsItemFragmentNew$12 listener;

  NewsItemFragmentNew$12$1(NewsItemFragmentNew$12 userListListener) {
    listener = userListListener;
  }
}
