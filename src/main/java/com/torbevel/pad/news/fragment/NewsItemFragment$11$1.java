/*
 * TypeToken for UserList. NewsItemFragment$11 calls getType() on a new instance and passes that
 * Type to Gson.fromJson.
 */
package com.torbevel.pad.news.fragment;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.news.baseclass.response.UserList;

class NewsItemFragment$11$1 extends TypeToken<UserList> {
    final NewsItemFragment$11 owner;

    NewsItemFragment$11$1(NewsItemFragment$11 owner) {
        this.owner = owner;
    }
}
