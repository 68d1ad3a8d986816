/*
 * Subclassing TypeToken keeps List<Comment_news> past erasure, so getType() gives Gson the element
 * type rather than a raw List.
 */
package com.torbevel.pad.news.fragment;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.bean.Comment_news;

import java.util.List;

class NewsItemFragment$21$2 extends TypeToken<List<Comment_news>> {
    final NewsItemFragment$21 owner;

    NewsItemFragment$21$2(NewsItemFragment$21 owner) {
        this.owner = owner;
    }
}
