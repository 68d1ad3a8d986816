/*
 * Runnable with the same steps as its sibling: if listView exists, end the refresh and hide the
 * footer.
 */
package com.torbevel.pad.cricles.activity;

class MyInfoActivity$19
  implements Runnable
{
  final MyInfoActivity activity;

  MyInfoActivity$19(MyInfoActivity activity)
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
