/*
 * The injector sets this on R.id.img_comment_tip. The debouncing superclass decides which clicks
 * reach doClick.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewsItemFragment$$ViewInjector$6 extends DebouncingOnClickListener {
    final NewsItemFragment$$ViewInjector injector;
    final NewsItemFragment fragment;

    NewsItemFragment$$ViewInjector$6(NewsItemFragment$$ViewInjector injector, NewsItemFragment fragment) {
        super();
        this.injector = injector;
        this.fragment = fragment;
    }

    /**
     * Hands over the clicked view so the shared handler can tell this view from the other six.
     */
    @Override
    public void doClick(View view) {
        this.fragment.onViewClicked(view);
    }
}
