package com.torbevel.pad.cricles.activity;

/**
 * Swaps the loading view for the content view; 8 is GONE and 0 is VISIBLE.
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
    this.activity.loadingView.setVisibility(8);
    this.activity.contentView.setVisibility(0);
  }
}
