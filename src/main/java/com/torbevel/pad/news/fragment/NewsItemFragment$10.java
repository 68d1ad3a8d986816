/*
 * Keeps the fragment's progress bars in step with page loads in its WebView, and stops the WebView
 * from following URLs itself.
 */
package com.torbevel.pad.news.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewsItemFragment$10 extends WebViewClient {
    final NewsItemFragment fragment;

    NewsItemFragment$10(NewsItemFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning true tells the WebView not to load the URL. Its child views are removed first.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.removeAllViews();
        return true;
    }

    /**
     * Each bar is null-checked because reset sets mViewProgress to null, so a callback after reset
     * does not throw.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (this.fragment.mViewProgress != null) {
            this.fragment.mViewProgress.setVisibility(View.VISIBLE);
        }

        if (this.fragment.secondProgressBar != null) {
            this.fragment.secondProgressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // GONE, not INVISIBLE, so the hidden bars give their layout space back.
        if (this.fragment.mViewProgress != null) {
            this.fragment.mViewProgress.setVisibility(View.GONE);
        }

        if (this.fragment.secondProgressBar != null) {
            this.fragment.secondProgressBar.setVisibility(View.GONE);
        }

        super.onPageFinished(view, url);
    }
}
