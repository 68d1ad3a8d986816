/*
 * Runnable that calls refresh on the activity's adapter; ChatActivity1$15 calls refreshSelectLast
 * instead.
 */
package com.easemob.chatuidemo.activity;

class ChatActivity1$16 implements Runnable {
    final ChatActivity1 activity;

    ChatActivity1$16(ChatActivity1 activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.adapter.refresh();
    }
}
