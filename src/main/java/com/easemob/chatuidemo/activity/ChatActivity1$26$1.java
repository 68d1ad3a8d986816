/*
 * Runs on the UI thread after the blacklist call succeeds: it dismisses the task's progress dialog
 * and shows the success toast from resources, using the application context.
 */
package com.easemob.chatuidemo.activity;

import android.widget.Toast;

import com.torbevel.pad.R;
import com.torbevel.pad.utils.ToastUtil;

class ChatActivity1$26$1 implements Runnable {
    final ChatActivity1$26 task;

    ChatActivity1$26$1(ChatActivity1$26 task) {
        this.task = task;
    }

    public void run() {
        this.task.pd.dismiss();
        ToastUtil.showToastResource(this.task.activity.getApplicationContext(), R.string.Move_into_blacklist_success, Toast.LENGTH_SHORT);
    }
}
