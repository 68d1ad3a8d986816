/*
 * The injector sets this listener on R.id.btn_send. Clicks that the debouncing superclass lets
 * through reach doClick.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewsItemFragment$$ViewInjector$2 extends DebouncingOnClickListener {
    final NewsItemFragment$$ViewInjector injector;
    final NewsItemFragment fragment;

    NewsItemFragment$$ViewInjector$2(NewsItemFragment$$ViewInjector injector, NewsItemFragment fragment) {
        super();
        this.injector = injector;
        this.fragment = fragment;
    }

    /**
     * Forwards the view itself, because all seven injected listeners call the same onViewClicked.
     */
    @Override
    public void doClick(View view) {
        this.fragment.onViewClicked(view);
    }
}
