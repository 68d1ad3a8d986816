/*
 * Runs on the UI thread after a failed room join and only dismisses the progress dialog.
 */
package com.easemob.chatuidemo.activity;

class ChatActivity1$14$2 implements Runnable {
    final ChatActivity1$14 callback;

    ChatActivity1$14$2(ChatActivity1$14 callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.pd.dismiss();
    }
}
