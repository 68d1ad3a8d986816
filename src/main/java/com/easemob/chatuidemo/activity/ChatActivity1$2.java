/*
 * Gson type token for parsing a JSON response into TokenS.
 */
package com.easemob.chatuidemo.activity;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.launcher.base_class.TokenS;

class ChatActivity1$2 extends TypeToken<TokenS> {
    ChatActivity1$2(ChatActivity1 activity) {
    }
}
