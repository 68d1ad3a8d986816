/*
 * TypeToken for NickResponse, the same shape as NewsItemFragment$13. Its getType() supplies the
 * type that Gson needs.
 */
package com.torbevel.pad.news.fragment;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;

class NewsItemFragment$2 extends TypeToken<NickResponse> {
    final NewsItemFragment fragment;

    NewsItemFragment$2(NewsItemFragment fragment) {
        this.fragment = fragment;
    }
}
