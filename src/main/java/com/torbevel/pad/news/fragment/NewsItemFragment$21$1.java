/*
 * TypeToken for MSG_comment. getType() on an instance supplies the target type to a Gson call.
 */
package com.torbevel.pad.news.fragment;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.bean.MSG_comment;

class NewsItemFragment$21$1 extends TypeToken<MSG_comment> {
    final NewsItemFragment$21 owner;

    NewsItemFragment$21$1(NewsItemFragment$21 owner) {
        this.owner = owner;
    }
}
