package com.torbevel.pad.cricles.activity;

/**
 * Hides the loading view; 8 is View.GONE.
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
    this.activity.loadingView.setVisibility(8);
  }
}
