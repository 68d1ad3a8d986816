/*
 * Dialog button listener that only cancels the fragment's dialog, whichever button index it
 * receives, and changes nothing else.
 */
package com.torbevel.pad.news.fragment;

import android.content.DialogInterface;

class NewsItemFragment$24 implements android.content.DialogInterface.OnClickListener {
    NewsItemFragment$24(NewsItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        this.owner.dialog.cancel();

    }

    final NewsItemFragment owner;
}
