/*
 * Runs on the UI thread after a room join succeeds: it closes the progress dialog, caches the
 * room, titles the screen, then sets up the conversation and the list.
 */
package com.easemob.chatuidemo.activity;

import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.torbevel.pad.R;

class ChatActivity1$14$1 implements Runnable {
    final ChatActivity1$14 callback;

    ChatActivity1$14$1(ChatActivity1$14 callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.pd.dismiss();
        // The room is fetched again from the chat manager rather than taken from the callback
        // argument; if it is null, the title falls back to toChatUsername.
        this.callback.activity.room = EMChatManager.getInstance().getChatRoom(this.callback.activity.toChatUsername);
        if (this.callback.activity.room != null) {
            ((TextView) this.callback.activity.findViewById(R.id.name)).setText(this.callback.activity.room.getName());
        } else {
            ((TextView) this.callback.activity.findViewById(R.id.name)).setText(this.callback.activity.toChatUsername);
        }
        EMLog.d("ChatActivity1", "join room success : " + (this.callback.activity.room != null ? this.callback.activity.room.getName() : this.callback.activity.toChatUsername));
        // Conversation init is called before list creation, and only once the join has succeeded.
        this.callback.activity.onConversationInit();
        this.callback.activity.onListViewCreation();
    }
}
