/*
 * Chat room listener that closes the activity when the room it shows goes away: the room is
 * destroyed, or the current user is kicked from it; exits and joins are ignored.
 */
package com.easemob.chatuidemo.activity;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.chat.EMChatManager;

class ChatActivity1$12 implements EMChatRoomChangeListener {
    final ChatActivity1 activity;

    ChatActivity1$12(ChatActivity1 activity) {
        this.activity = activity;
    }

    public void onChatRoomDestroyed(String roomId, String roomName) {
        if (roomId.equals(this.activity.toChatUsername)) {
            this.activity.finish();
        }
    }

    public void onMemberExited(String roomId, String roomName, String participant) {
    }

    public void onMemberJoined(String roomId, String participant) {
    }

    public void onMemberKicked(String roomId, String roomName, String participant) {
        // Both the room id and the kicked participant must match, so kicks of other members or in
        // other rooms leave the screen open; the room is left before finishing.
        if ((roomId.equals(this.activity.toChatUsername)) && (EMChatManager.getInstance().getCurrentUser().equals(participant))) {
            EMChatManager.getInstance().leaveChatRoom(this.activity.toChatUsername);
            this.activity.finish();
        }
    }
}
