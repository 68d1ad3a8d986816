/*
 * Runnable that adds a user to the contact blacklist, then posts the outcome to the UI thread.
 * Either result runnable dismisses the shared progress dialog.
 */
package com.easemob.chatuidemo.activity;

import android.app.ProgressDialog;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

class ChatActivity1$26 implements Runnable {
    final ChatActivity1 activity;
    final String username;
    final ProgressDialog pd;

    ChatActivity1$26(ChatActivity1 activity, String username, ProgressDialog pd) {
        this.activity = activity;
        this.username = username;
        this.pd = pd;
    }

    public void run() {
        try {
            // The success runnable is posted only if this call returns without throwing.
            EMContactManager.getInstance().addUserToBlackList(this.username, false);
            this.activity.runOnUiThread(new ChatActivity1$26$1(this));
        } catch (EaseMobException e) {
            e.printStackTrace();
            // Only EaseMobException is caught here; the failure toast is posted after the stack
            // trace is printed.
            this.activity.runOnUiThread(new ChatActivity1$26$2(this));
        }
    }
}
