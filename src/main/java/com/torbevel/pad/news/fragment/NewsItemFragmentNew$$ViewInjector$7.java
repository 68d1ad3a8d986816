/*
 * Click listener that the view injector sets on the webview reload button. Clicks that pass
 * ButterKnife's debounce go, with their view, to the fragment's shared onControlClick handler.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewsItemFragmentNew$$ViewInjector$7 extends DebouncingOnClickListener {
  final NewsItemFragmentNew$$ViewInjector injector;
  final NewsItemFragmentNew fragment;

  NewsItemFragmentNew$$ViewInjector$7(NewsItemFragmentNew$$ViewInjector viewInjector, NewsItemFragmentNew newsItemFragment) {
    injector = viewInjector;
    fragment = newsItemFragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onControlClick(view);
  }
}
