/*
 * Handles the response to an add-attention request. It parses the JSON into AttentionStatu, then
 * sets the activity's attention flag and icon from res_code, with a toast on success.
 */
package com.easemob.chatuidemo.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.torbevel.pad.R;
import com.torbevel.pad.cricles.baseclass.AttentionStatu;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.ToastUtil;

class ChatActivity1$17 implements Response.Listener<String> {
    final ChatActivity1 activity;

    ChatActivity1$17(ChatActivity1 activity) {
        this.activity = activity;
    }

    public void onResponse(String response) {
        LogUtils.debug("Debug_ChatActivity", "Add GetAttention:onResponse" + response);
        try {
            // Gson returns null for empty input; the null check below then leaves the flag and
            // icon unchanged.
            AttentionStatu attentionStatu = new Gson().fromJson(response, new ChatActivity1$17$1(this).getType());
            if (attentionStatu != null) {
                long resCode = attentionStatu.getRes_code();
                // Codes 200 and 405 are handled the same way: attention becomes true, the icon
                // switches to the cancel drawable, and a toast shows.
                if (resCode == 200L) {
                    this.activity.attention = true;
                    this.activity.attentionView.setImageResource(R.drawable.btn_nav_attent_cancel);
                    ToastUtil.showToast(this.activity, "关注成功", Toast.LENGTH_SHORT);
                } else if (resCode == 405L) {
                    this.activity.attention = true;
                    this.activity.attentionView.setImageResource(R.drawable.btn_nav_attent_cancel);
                    ToastUtil.showToast(this.activity, "关注成功", Toast.LENGTH_SHORT);
                } else {
                    // Any other code marks attention false and restores the add icon, with no
                    // toast.
                    this.activity.attention = false;
                    this.activity.attentionView.setImageResource(R.drawable.btn_nav_attent_add);
                }
            }
        } catch (Exception e) {
            // Parse or UI errors are only logged, so the flag and icon keep their earlier values.
            LogUtils.debug("Debug_ChatActivity", "Add GetAttention:error" + e);
        }
    }
}
