/*
 * Dialog click listener that closes the owning fragment's login dialog, then starts the login
 * activity from that fragment's host activity.
 */
package com.torbevel.pad.news.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.torbevel.pad.login.LoginActivity;

class NewsCreateCCTVNFreagment$8
  implements DialogInterface.OnClickListener
{
  final NewsCreateCCTVNFreagment fragment;

  NewsCreateCCTVNFreagment$8(NewsCreateCCTVNFreagment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.fragment.loginDialog.cancel();
    Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
    // Tags the launch with origin "ugc" under the "from" key, whichever button was clicked.
    intent.putExtra("from", "ugc");
    this.fragment.startActivity(intent);
  }
}
