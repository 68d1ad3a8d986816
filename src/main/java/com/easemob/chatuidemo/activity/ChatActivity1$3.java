/*
 * Gson type token for parsing a JSON response into NickResponse.
 */
package com.easemob.chatuidemo.activity;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;

class ChatActivity1$3 extends TypeToken<NickResponse> {
    ChatActivity1$3(ChatActivity1 activity) {
    }
}
