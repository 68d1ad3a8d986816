/*
 * Listener that the injector attaches to R.id.btn_more. Its Butter Knife superclass debounces
 * clicks and calls doClick for the accepted ones.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewsItemFragment$$ViewInjector$4 extends DebouncingOnClickListener {
    final NewsItemFragment$$ViewInjector injector;
    final NewsItemFragment fragment;

    NewsItemFragment$$ViewInjector$4(NewsItemFragment$$ViewInjector injector, NewsItemFragment fragment) {
        super();
        this.injector = injector;
        this.fragment = fragment;
    }

    /**
     * Sends the clicked view to onViewClicked, which must check it to know the source.
     */
    @Override
    public void doClick(View view) {
        this.fragment.onViewClicked(view);
    }
}
