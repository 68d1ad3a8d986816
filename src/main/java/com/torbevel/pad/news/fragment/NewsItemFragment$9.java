/*
 * Download listener for the web view whose onDownloadStart has an empty body, so download requests
 * from the page are received and nothing more happens.
 */
package com.torbevel.pad.news.fragment;

import android.webkit.DownloadListener;

class NewsItemFragment$9 implements DownloadListener {
    NewsItemFragment$9(NewsItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
    }

    final NewsItemFragment owner;
}
