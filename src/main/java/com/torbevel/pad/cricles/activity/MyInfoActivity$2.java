/*
 * Runnable holding the activity; setting GONE removes loadingView from the layout as well as
 * hiding it.
 */
package com.torbevel.pad.cricles.activity;

import android.view.View;

/**
 * Hides the loading view.
 */
class MyInfoActivity$2
  implements Runnable
{
  final MyInfoActivity activity;

  MyInfoActivity$2(MyInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.loadingView.setVisibility(View.GONE);
  }
}
