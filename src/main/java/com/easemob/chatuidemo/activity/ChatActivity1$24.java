/*
 * Error listener for the attention status query; it only writes to the debug log, leaving the flag
 * and icon unchanged.
 */
package com.easemob.chatuidemo.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.LogUtils;

class ChatActivity1$24 implements Response.ErrorListener {
    ChatActivity1$24(ChatActivity1 activity) {
    }

    public void onErrorResponse(VolleyError error) {
        LogUtils.debug("Debug_ChatActivity", "GetAttention:volleyError" + error);
    }
}
