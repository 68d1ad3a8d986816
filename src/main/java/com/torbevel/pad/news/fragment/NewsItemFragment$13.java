/*
 * TypeToken for NickResponse. Its getType() gives Gson the same target type that
 * NewsItemFragment$2 captures.
 */
package com.torbevel.pad.news.fragment;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;

class NewsItemFragment$13 extends TypeToken<NickResponse> {
    final NewsItemFragment fragment;

    NewsItemFragment$13(NewsItemFragment fragment) {
        this.fragment = fragment;
    }
}
