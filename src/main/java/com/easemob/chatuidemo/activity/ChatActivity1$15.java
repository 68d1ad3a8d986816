/*
 * Runnable that calls refreshSelectLast on the activity's adapter.
 */
package com.easemob.chatuidemo.activity;

class ChatActivity1$15 implements Runnable {
    final ChatActivity1 activity;

    ChatActivity1$15(ChatActivity1 activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.adapter.refreshSelectLast();
    }
}
