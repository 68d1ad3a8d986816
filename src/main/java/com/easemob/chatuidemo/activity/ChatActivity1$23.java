/*
 * Handles the response to an attention status query. It parses AttentionStatu and, only when
 * res_code is 200, sets the attention flag and icon from datas.
 */
package com.easemob.chatuidemo.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.torbevel.pad.R;
import com.torbevel.pad.cricles.baseclass.AttentionStatu;
import com.torbevel.pad.utils.LogUtils;

class ChatActivity1$23 implements Response.Listener<String> {
    final ChatActivity1 activity;

    ChatActivity1$23(ChatActivity1 activity) {
        this.activity = activity;
    }

    public void onResponse(String response) {
        LogUtils.debug("Debug_ChatActivity", "GetAttention:onResponse" + response);
        try {
            AttentionStatu attentionStatu = new Gson().fromJson(response, new ChatActivity1$23$1(this).getType());
            if (attentionStatu != null) {
                long resCode = attentionStatu.getRes_code();
                long datas = attentionStatu.getDatas();
                // datas 0 sets the flag false with the add icon; datas 1 sets it true with the
                // cancel icon.
                if ((resCode == 200L) && (datas == 0L)) {
                    this.activity.attention = false;
                    this.activity.attentionView.setImageResource(R.drawable.btn_nav_attent_add);
                } else if ((resCode == 200L) && (datas == 1L)) {
                    this.activity.attention = true;
                    this.activity.attentionView.setImageResource(R.drawable.btn_nav_attent_cancel);
                }
            }
        } catch (Exception e) {
            LogUtils.debug("Debug_ChatActivity", "GetAttention:error" + e);
        }
    }
}
