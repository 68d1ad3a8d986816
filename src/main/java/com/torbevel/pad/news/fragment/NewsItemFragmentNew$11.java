/*
 * Thread that calls the fragment's runCountdown with the start time passed at construction,
 * keeping that work off the calling thread.
 */
package com.torbevel.pad.news.fragment;

class NewsItemFragmentNew$11 extends Thread {
  final NewsItemFragmentNew fragment;
  final long startTime;

  NewsItemFragmentNew$11(NewsItemFragmentNew newsItemFragment, long time) {
    fragment = newsItemFragment;
    startTime = time;
  }

  @Override
  public void run() {
    fragment.runCountdown(startTime);
  }
}
