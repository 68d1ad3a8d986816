/*
 * Runnable that, when listView is non-null, stops its refresh state and hides its footer;
 * otherwise it does nothing.
 */
package com.torbevel.pad.cricles.activity;

class MyInfoActivity$18
  implements Runnable
{
  final MyInfoActivity activity;

  MyInfoActivity$18(MyInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    if (this.activity.listView != null)
    {
      this.activity.listView.stopRefresh();
      this.activity.listView.footerView.hide();
    }
  }
}
