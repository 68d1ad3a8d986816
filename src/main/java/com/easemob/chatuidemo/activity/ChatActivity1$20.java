/*
 * Handles the response to a delete-attention request. It parses AttentionStatu and sets the
 * activity's attention flag and icon from res_code, showing no toast.
 */
package com.easemob.chatuidemo.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.torbevel.pad.R;
import com.torbevel.pad.cricles.baseclass.AttentionStatu;
import com.torbevel.pad.utils.LogUtils;

class ChatActivity1$20 implements Response.Listener<String> {
    final ChatActivity1 activity;

    ChatActivity1$20(ChatActivity1 activity) {
        this.activity = activity;
    }

    public void onResponse(String response) {
        LogUtils.debug("Debug_ChatActivity", "Del GetAttention:onResponse" + response);
        try {
            AttentionStatu attentionStatu = new Gson().fromJson(response, new ChatActivity1$20$1(this).getType());
            if (attentionStatu != null) {
                long resCode = attentionStatu.getRes_code();
                // Codes 200 and 400 both count as removed: attention becomes false and the add
                // icon returns.
                if (resCode == 200L) {
                    this.activity.attention = false;
                    this.activity.attentionView.setImageResource(R.drawable.btn_nav_attent_add);
                } else if (resCode == 400L) {
                    this.activity.attention = false;
                    this.activity.attentionView.setImageResource(R.drawable.btn_nav_attent_add);
                } else {
                    // Any other code keeps attention true with the cancel icon.
                    this.activity.attention = true;
                    this.activity.attentionView.setImageResource(R.drawable.btn_nav_attent_cancel);
                }
            }
        } catch (Exception e) {
            // Failures, including a malformed body, are only logged, leaving the flag and icon
            // unchanged.
            LogUtils.debug("Debug_ChatActivity", "Del GetAttention:error" + e);
        }
    }
}
