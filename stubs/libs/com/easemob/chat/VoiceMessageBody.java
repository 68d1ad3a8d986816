package com.easemob.chat;

import java.io.File;

/**
 * Stand-in for the Easemob chat SDK 2.x (com.easemob.chat.VoiceMessageBody): a recorded voice
 * message, a local audio file and its length in seconds.
 */
public class VoiceMessageBody extends MessageBody {
    private final String localUrl;
    private final int length;

    public VoiceMessageBody(File voiceFile, int length) {
        this.localUrl = voiceFile.getAbsolutePath();
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getLength() {
        return length;
    }
}
