/*
 * Focus listener for the comment edit box. On losing focus it hides commentEditLayout and calls
 * toggleKeyboard with that box; gaining focus does nothing.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;

class NewsItemFragment$6 implements android.view.View.OnFocusChangeListener {
    NewsItemFragment$6(NewsItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        if (!flag) {
            this.owner.commentEditLayout.setVisibility(View.GONE);
            this.owner.toggleKeyboard(this.owner.commentEdit);
        }
    }

    final NewsItemFragment owner;
}
