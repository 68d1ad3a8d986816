/*
 * Runnable that sets loadingView to GONE and then contentView to VISIBLE, switching the activity
 * from its loading state to content.
 */
package com.torbevel.pad.cricles.activity;

import android.view.View;

/**
 * Swaps the loading view for the content view.
 */
class MyInfoActivity$5
  implements Runnable
{
  final MyInfoActivity activity;

  MyInfoActivity$5(MyInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.loadingView.setVisibility(View.GONE);
    this.activity.contentView.setVisibility(View.VISIBLE);
  }
}
