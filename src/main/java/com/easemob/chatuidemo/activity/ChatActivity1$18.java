/*
 * Error listener for the add-attention request; it logs the error to both logs and leaves the
 * attention flag and icon as they were.
 */
package com.easemob.chatuidemo.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.LogUtils;

class ChatActivity1$18 implements Response.ErrorListener {
    ChatActivity1$18(ChatActivity1 activity) {
    }

    public void onErrorResponse(VolleyError error) {
        LogUtils.debug("Debug_ChatActivity", "Add GetAttention:volleyError" + error);
        Log.e("Debug_ChatActivity", error.getMessage(), error);
    }
}
