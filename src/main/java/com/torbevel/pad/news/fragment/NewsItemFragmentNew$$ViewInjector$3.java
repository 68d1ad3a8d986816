/*
 * Click listener that the view injector sets on the more button. Clicks that pass ButterKnife's
 * debounce are forwarded with the clicked view to the fragment's shared onControlClick handler.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewsItemFragmentNew$$ViewInjector$3 extends DebouncingOnClickListener {
  final NewsItemFragmentNew$$ViewInjector injector;
  final NewsItemFragmentNew fragment;

  NewsItemFragmentNew$$ViewInjector$3(NewsItemFragmentNew$$ViewInjector viewInjector, NewsItemFragmentNew newsItemFragment) {
    injector = viewInjector;
    fragment = newsItemFragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onControlClick(view);
  }
}
