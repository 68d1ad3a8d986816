/*
 * Click listener that the view injector sets on the img_comment_share image. Clicks that pass
 * ButterKnife's debounce are forwarded with the clicked view to the fragment's shared
 * onControlClick.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewsItemFragmentNew$$ViewInjector$6 extends DebouncingOnClickListener {
  final NewsItemFragmentNew$$ViewInjector injector;
  final NewsItemFragmentNew fragment;

  NewsItemFragmentNew$$ViewInjector$6(NewsItemFragmentNew$$ViewInjector viewInjector, NewsItemFragmentNew newsItemFragment) {
    injector = viewInjector;
    fragment = newsItemFragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onControlClick(view);
  }
}
