/*
 * Parses a successful response body into a UserList. Each entry whose device id is not yet in the
 * fragment's shared comments list is appended to that list. The whole list is then passed to
 * addUserViews.
 */
package com.torbevel.pad.news.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.torbevel.pad.news.baseclass.response.Comment;
import com.torbevel.pad.news.baseclass.response.UserList;
import com.torbevel.pad.utils.LogUtils;

import java.util.List;

class NewsItemFragment$11 implements Response.Listener {
    final String tag;
    final NewsItemFragment fragment;

    NewsItemFragment$11(NewsItemFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onResponse(Object response) {
        // The cast throws ClassCastException if this listener is given a response that is not a
        // String.
        mergeUsers((String) response);
    }


    public void mergeUsers(String str) {
        LogUtils.c("Debug_registHxUser", "RequestUsers2:onResponse:" + this.tag + ":" + str);
        // A null or empty body makes fromJson return null, so the result is checked before
        // getDatas is called.
        UserList mUserList = (UserList) new Gson().fromJson(str, new NewsItemFragment$11$1(this).getType());
        // If parsing yields no list, comments stays untouched and addUserViews is not called.
        if (mUserList != null && mUserList.getDatas() != null) {
            List<com.torbevel.pad.news.baseclass.response.Comment> tempList = mUserList.getDatas();
            if (tempList != null) {
                int i = 0;

                while (i < tempList.size()) {
                    boolean isIncludes = false;
                    int j = 0;
                    // The inner scan runs over comments as it grows, so repeats within one
                    // response are caught too. For example, existing ids [A,B] and response
                    // [B,C,C] leave [A,B,C].
                    while (j < this.fragment.comments.size()) {
                        // An entry with a null device id never matches, so every such entry is
                        // appended.
                        if (tempList.get(i).getDeviceId() != null && ((Comment) this.fragment.comments.get(j)).getDeviceId() != null && tempList.get(i).getDeviceId().equals(((Comment) this.fragment.comments.get(j)).getDeviceId())) {
                            isIncludes = true;
                            break;
                        }
                        j++;
                    }
                    if (!isIncludes) {
                        this.fragment.comments.add(tempList.get(i));
                    }
                    i++;
                }
            }
            // Runs even when no entry was appended.
            this.fragment.addUserViews(this.fragment.comments);
        }
        LogUtils.c("Debug_registHxUser", "RequestUsers2:onResponse" + mUserList);
    }
}
