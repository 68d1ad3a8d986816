package com.easemob.chat;

/**
 * Stand-in for the Easemob chat SDK 2.x (com.easemob.chat.EMChatOptions): how new messages are
 * announced. Kept by EMChatManager.
 */
public class EMChatOptions {
    private boolean notificationEnable = true;
    private boolean noticeBySound = true;

    public void setNotificationEnable(boolean enable) {
        notificationEnable = enable;
    }

    public void setNoticeBySound(boolean enable) {
        noticeBySound = enable;
    }
}
