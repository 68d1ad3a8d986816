package com.easemob.chat;

/**
 * Stand-in for the Easemob chat SDK 2.x (com.easemob.chat.EMChatRoom): a chat room the user has
 * joined. The in-process service has no room directory, so a room is named by its id.
 */
public class EMChatRoom {
    private final String name;

    EMChatRoom(String roomId) {
        this.name = roomId;
    }

    public String getName() {
        return name;
    }
}
