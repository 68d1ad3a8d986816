/*
 * Set by the injector on R.id.comment_to_pop_ll. The debouncing Butter Knife superclass calls
 * doClick only for the clicks it accepts.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewsItemFragment$$ViewInjector$1 extends DebouncingOnClickListener {
    final NewsItemFragment$$ViewInjector injector;
    final NewsItemFragment fragment;

    NewsItemFragment$$ViewInjector$1(NewsItemFragment$$ViewInjector injector, NewsItemFragment fragment) {
        super();
        this.injector = injector;
        this.fragment = fragment;
    }

    /**
     * Passes the clicked view on so that onViewClicked can tell which view fired.
     */
    @Override
    public void doClick(View view) {
        this.fragment.onViewClicked(view);
    }
}
