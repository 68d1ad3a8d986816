/*
 * Gson type token that lets ChatActivity1$23 parse its response into AttentionStatu.
 */
package com.easemob.chatuidemo.activity;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.cricles.baseclass.AttentionStatu;

class ChatActivity1$23$1 extends TypeToken<AttentionStatu> {
    ChatActivity1$23$1(ChatActivity1$23 listener) {
    }
}
