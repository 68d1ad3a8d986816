package com.easemob;

/**
 * Stand-in for the Easemob chat SDK 2.x (com.easemob.EMChatRoomChangeListener): what happens to
 * the chat rooms the user is in.
 */
public interface EMChatRoomChangeListener {
    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);

    void onMemberKicked(String roomId, String roomName, String participant);
}
