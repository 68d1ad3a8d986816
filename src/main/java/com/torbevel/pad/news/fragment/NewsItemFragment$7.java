/*
 * WebChromeClient that forwards page load progress to the fragment's progress bars and turns the
 * page title into shareTitle.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NewsItemFragment$7 extends WebChromeClient {
    NewsItemFragment$7(NewsItemFragment newsitemfragment) {
        super();
        this.owner = newsitemfragment;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // Once mViewProgress exists, the first progress event sets isInitialized. From then on
        // secondProgressBar is hidden instead of updated.
        if (this.owner.mViewProgress != null) {
            this.owner.mViewProgress.setProgress(i);
            this.owner.isInitialized = true;
        }
        if (this.owner.secondProgressBar != null) {
            if (this.owner.isInitialized) {
                this.owner.secondProgressBar.setVisibility(View.GONE);
            } else {
                this.owner.secondProgressBar.setProgress(i);
            }
        }
        super.onProgressChanged(webView, i);
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        if (s != null) {
            // Removes a fixed phrase and the 【 】 brackets, then drops everything from the first
            // hyphen on. For example, "【Title】-Site" becomes "Title".
            String s1 = s.replaceAll("一点资讯", "").replaceAll("【", "").replaceAll("】", "").replaceAll("-.*", "");
            this.owner.shareTitle = s1;
        }
    }

    final NewsItemFragment owner;
}
