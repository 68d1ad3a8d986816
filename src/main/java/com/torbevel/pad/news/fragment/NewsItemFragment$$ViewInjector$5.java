/*
 * Attached by the injector to R.id.btn_comment. Only the clicks that the debouncing superclass
 * accepts arrive at doClick.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewsItemFragment$$ViewInjector$5 extends DebouncingOnClickListener {
    final NewsItemFragment$$ViewInjector injector;
    final NewsItemFragment fragment;

    NewsItemFragment$$ViewInjector$5(NewsItemFragment$$ViewInjector injector, NewsItemFragment fragment) {
        super();
        this.injector = injector;
        this.fragment = fragment;
    }

    /**
     * Passes the clicked view unchanged to the fragment's shared onViewClicked handler.
     */
    @Override
    public void doClick(View view) {
        this.fragment.onViewClicked(view);
    }
}
