/*
 * Volley error callback that prints the error and logs the size of the activity's commentList. It
 * picks the footer from that size and then stops the list's refresh.
 */
package com.torbevel.pad.cricles.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.LogUtils;

class MyInfoActivity$16
  implements Response.ErrorListener
{
  final MyInfoActivity activity;

  MyInfoActivity$16(MyInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    error.printStackTrace();
    LogUtils.debug("Debug_getcomment", "list.size:" + this.activity.commentList.size());
    // More than three comments shows the footer: four shows it, while three hides it.
    if (this.activity.commentList.size() > 3)
      this.activity.listView.footerView.show();
    else
      this.activity.listView.footerView.hide();
    if (this.activity.listView != null)
    {
      // When listView is set, this hides the footer again after the choice made above.
      this.activity.listView.stopRefresh();
      this.activity.listView.footerView.hide();
    }
  }
}
