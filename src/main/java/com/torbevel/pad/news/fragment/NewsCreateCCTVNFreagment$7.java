/*
 * Dialog click listener that dismisses the owning fragment's login dialog and does nothing else.
 */
package com.torbevel.pad.news.fragment;

import android.content.DialogInterface;

class NewsCreateCCTVNFreagment$7
  implements DialogInterface.OnClickListener
{
  final NewsCreateCCTVNFreagment fragment;

  NewsCreateCCTVNFreagment$7(NewsCreateCCTVNFreagment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Ignores which button was pressed; any click cancels the dialog.
    this.fragment.loginDialog.cancel();
  }
}
