/*
 * Swaps the activity's mic image to a drawable chosen by each message's what value.
 */
package com.easemob.chatuidemo.activity;

import android.os.Handler;
import android.os.Message;

class ChatActivity1$1 extends Handler {
    final ChatActivity1 activity;

    ChatActivity1$1(ChatActivity1 activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        // what must be a valid micImages index, or this throws.
        this.activity.micImage.setImageDrawable(this.activity.micImages[message.what]);
    }
}
