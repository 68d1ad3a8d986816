/*
 * Click listener that the view injector sets on the send button. ButterKnife's
 * DebouncingOnClickListener drops clicks that come too close together, and each click it lets
 * through goes to the fragment's onControlClick.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewsItemFragmentNew$$ViewInjector$1 extends DebouncingOnClickListener {
  final NewsItemFragmentNew$$ViewInjector injector;
  final NewsItemFragmentNew fragment;

  NewsItemFragmentNew$$ViewInjector$1(NewsItemFragmentNew$$ViewInjector viewInjector, NewsItemFragmentNew newsItemFragment) {
    injector = viewInjector;
    fragment = newsItemFragment;
  }

  @Override
  public void doClick(View view) {
    // The clicked view itself is passed on, so the one onControlClick handler that all seven
    // listeners share can tell which button fired.
    fragment.onControlClick(view);
  }
}
