package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Easemob chat SDK 2.x (com.easemob.chat.EMConversation): the messages with one
 * user or in one chat room, oldest first.
 */
public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation() {
    }

    public synchronized List<EMMessage> getAllMessages() {
        return messages;
    }

    synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }
}
