/*
 * Success listener for the user-list request. When res_code is 72041, the body is parsed into a
 * UserList, and each returned Comment whose device id is not already present is appended to the
 * fragment's comments. The user views are then rebuilt from that list. Any other code leaves
 * comments untouched. A body that is not valid JSON is caught, and its stack trace is printed.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.torbevel.pad.news.baseclass.response.Comment;
import com.torbevel.pad.news.baseclass.response.UserList;
import com.torbevel.pad.utils.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class NewsItemFragmentNew$12 implements Response.Listener<String> {
  final NewsItemFragmentNew fragment;
  final String tag;

  NewsItemFragmentNew$12(NewsItemFragmentNew newsItemFragment, String requestTag) {
    fragment = newsItemFragment;
    tag = requestTag;
  }

  @Override
  public void onResponse(String response) {
    handleUserList(response);
  }

  public void handleUserList(String response) {
    LogUtils.log("Debug_registHxUser", "RequestUsers2:onResponse:" + tag + ":" + response);
    try {
      // Parses the body twice: once as a JSONObject to read res_code, and again with Gson only
      // when the code matches.
      if (new JSONObject(response).getInt("res_code") == 72041) {
        UserList userList = new Gson().fromJson(response, new NewsItemFragmentNew$12$1(this).getType());
        if (userList.getDatas() != null) {
          List users = userList.getDatas();
          if (users != null) {
            // Users appended during this loop join comments straight away, so an id repeated in
            // one response is added only once. For example, with comments holding ids A and B and
            // users returning B, C, C and one null id, C is added once and the null-id user is
            // always added, because a null id never matches.
            for (int i = 0; i < users.size(); i++) {
              boolean found = false;
              // skip users whose device id is already in the list
              for (int j = 0; j < fragment.comments.size(); j++) {
                if ((((Comment)users.get(i)).getDeviceId() != null) && (((Comment)fragment.comments.get(j)).getDeviceId() != null)
                    && (((Comment)users.get(i)).getDeviceId().equals(((Comment)fragment.comments.get(j)).getDeviceId()))) {
                  found = true;
                  break;
                }
              }
              if (found != true) {
                fragment.comments.add((Comment)users.get(i));
              }
            }
          }
          // Runs whenever datas is non-null, even if no user was appended.
          fragment.addUserViews(fragment.comments);
        }
        LogUtils.log("Debug_registHxUser", "RequestUsers2:onResponse" + userList);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
