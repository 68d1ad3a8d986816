/*
 * Registered by the injector on R.id.btn_back. The debouncing superclass filters clicks before
 * calling doClick.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewsItemFragment$$ViewInjector$3 extends DebouncingOnClickListener {
    final NewsItemFragment$$ViewInjector injector;
    final NewsItemFragment fragment;

    NewsItemFragment$$ViewInjector$3(NewsItemFragment$$ViewInjector injector, NewsItemFragment fragment) {
        super();
        this.injector = injector;
        this.fragment = fragment;
    }

    /**
     * The view argument is the only thing that separates this click from the other forwarded ones.
     */
    @Override
    public void doClick(View view) {
        this.fragment.onViewClicked(view);
    }
}
