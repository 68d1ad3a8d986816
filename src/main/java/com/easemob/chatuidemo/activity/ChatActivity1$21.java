/*
 * Error listener for the delete-attention request; it only writes to the debug log, so attention
 * state stays unchanged.
 */
package com.easemob.chatuidemo.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.LogUtils;

class ChatActivity1$21 implements Response.ErrorListener {
    ChatActivity1$21(ChatActivity1 activity) {
    }

    public void onErrorResponse(VolleyError error) {
        LogUtils.debug("Debug_ChatActivity", "Del GetAttention:volleyError" + error);
    }
}
