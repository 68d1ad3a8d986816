package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Easemob chat SDK 2.x (com.easemob.chat.EMChatManager): a small in-process chat
 * service. Sent messages are stored in their conversation, chat rooms are joined and left, and
 * the chat options are kept. Nothing leaves the process, so no message ever comes in.
 */
public class EMChatManager {
    private static EMChatManager instance;
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final Map<String, EMChatRoom> chatRooms = new HashMap<String, EMChatRoom>();
    private final List<EMChatRoomChangeListener> chatRoomListeners = new ArrayList<EMChatRoomChangeListener>();
    private EMChatOptions chatOptions = new EMChatOptions();

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    /** The signed-in chat user; no one signs in to the in-process service, so it is empty. */
    public String getCurrentUser() {
        return "";
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void setChatOptions(EMChatOptions options) {
        chatOptions = options;
    }

    /** The conversation with a user or chat room, made empty on first use. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** Stores the message in the receiver's conversation and reports it sent. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        if (message.getTo() == null) {
            message.status = EMMessage.Status.FAIL;
            callback.onError(-1, "no receiver");
            return;
        }
        message.status = EMMessage.Status.INPROGRESS;
        getConversation(message.getTo()).addMessage(message);
        message.status = EMMessage.Status.SUCCESS;
        callback.onSuccess();
    }

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        EMChatRoom room;
        synchronized (this) {
            room = chatRooms.get(roomId);
            if (room == null) {
                room = new EMChatRoom(roomId);
                chatRooms.put(roomId, room);
            }
        }
        callback.onSuccess(room);
    }

    /** A joined chat room, or null. */
    public synchronized EMChatRoom getChatRoom(String roomId) {
        return chatRooms.get(roomId);
    }

    public synchronized void leaveChatRoom(String roomId) {
        chatRooms.remove(roomId);
    }

    public synchronized void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        chatRoomListeners.add(listener);
    }

    public synchronized void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        chatRoomListeners.remove(listener);
    }
}
