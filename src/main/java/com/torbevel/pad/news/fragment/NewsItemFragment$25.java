/*
 * Dialog button listener that cancels the fragment's dialog and then opens LoginActivity from the
 * fragment's activity. It puts the extra "from" with the value "video" on the intent.
 */
package com.torbevel.pad.news.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.torbevel.pad.login.LoginActivity;

class NewsItemFragment$25 implements android.content.DialogInterface.OnClickListener {
    NewsItemFragment$25(NewsItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The dialog is cancelled before the new activity starts.
        this.owner.dialog.cancel();
        Intent intent = new Intent(this.owner.getActivity(), LoginActivity.class);
        intent.putExtra("from", "video");
        this.owner.startActivity(intent);
    }

    final NewsItemFragment owner;
}
