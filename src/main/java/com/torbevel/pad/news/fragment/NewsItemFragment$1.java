/*
 * Handler that holds the fragment. handleMessage has an empty body, so each message it receives is
 * discarded.
 */
package com.torbevel.pad.news.fragment;

import android.os.Handler;
import android.os.Message;

class NewsItemFragment$1 extends Handler {
    final NewsItemFragment fragment;

    NewsItemFragment$1(NewsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
    }
}
