/*
 * Handles a dialog button click by cancelling the fragment's dialog and opening the login screen,
 * with a "from" extra set to "ugc".
 */
package com.torbevel.pad.news.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.torbevel.pad.login.LoginActivity;

class NewsCreatePaperFreagment$9 implements DialogInterface.OnClickListener
{
  final NewsCreatePaperFreagment fragment;

  NewsCreatePaperFreagment$9(NewsCreatePaperFreagment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    // This cancels the dialog stored on the fragment, not the dialogInterface passed in.
    this.fragment.dialog.cancel();
    Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
    intent.putExtra("from", "ugc");
    this.fragment.startActivity(intent);
  }
}
