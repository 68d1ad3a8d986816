/*
 * Listener for R.id.img_comment_share, set by the injector. Its debouncing superclass calls
 * doClick for the accepted clicks.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewsItemFragment$$ViewInjector$7 extends DebouncingOnClickListener {
    final NewsItemFragment$$ViewInjector injector;
    final NewsItemFragment fragment;

    NewsItemFragment$$ViewInjector$7(NewsItemFragment$$ViewInjector injector, NewsItemFragment fragment) {
        super();
        this.injector = injector;
        this.fragment = fragment;
    }

    /**
     * Forwards the view to onViewClicked, the handler shared with the other injected listeners.
     */
    @Override
    public void doClick(View view) {
        this.fragment.onViewClicked(view);
    }
}
