/*
 * Callback for joining a chat room; both outcomes post their view work to the UI thread, where the
 * shared progress dialog is dismissed.
 */
package com.easemob.chatuidemo.activity;

import android.app.ProgressDialog;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatRoom;
import com.easemob.util.EMLog;

class ChatActivity1$14 implements EMValueCallBack<EMChatRoom> {
    final ChatActivity1 activity;
    final ProgressDialog pd;

    ChatActivity1$14(ChatActivity1 activity, ProgressDialog pd) {
        this.activity = activity;
        this.pd = pd;
    }

    public void onSuccess(EMChatRoom chatRoom) {
        // Nothing here touches views directly; all of that work is posted through runOnUiThread.
        this.activity.runOnUiThread(new ChatActivity1$14$1(this));
    }

    public void onError(int errorCode, String errorMessage) {
        EMLog.d("ChatActivity1", "join room failure : " + errorCode);
        this.activity.runOnUiThread(new ChatActivity1$14$2(this));
        // finish is called right after the dismiss is posted, so a failed join always closes the
        // screen.
        this.activity.finish();
    }
}
