/*
 * Touch listener that, on any touch, hides the keyboard, collapses the more and emoticon panels,
 * and restores the normal emoticon icon.
 */
package com.easemob.chatuidemo.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatActivity1$13 implements View.OnTouchListener {
    final ChatActivity1 activity;

    ChatActivity1$13(ChatActivity1 activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        this.activity.hideKeyboard();
        this.activity.more.setVisibility(View.GONE);
        this.activity.iv_emoticons_normal.setVisibility(View.VISIBLE);
        this.activity.iv_emoticons_checked.setVisibility(View.GONE);
        this.activity.emojiIconContainer.setVisibility(View.GONE);
        this.activity.btnContainer.setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
