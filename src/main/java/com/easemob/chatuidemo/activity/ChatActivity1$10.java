/*
 * Error listener for a Volley request that only logs the failure, to the app debug log and to
 * Android's error log, changing no activity state.
 */
package com.easemob.chatuidemo.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.LogUtils;

class ChatActivity1$10 implements Response.ErrorListener {
    ChatActivity1$10(ChatActivity1 activity) {
    }

    public void onErrorResponse(VolleyError error) {
        LogUtils.debug("Debug_chatAllHis0", "获取用户昵称:volleyError" + error);
        Log.e("Debug_chatAllHis0:获取用户", error.getMessage(), error);
    }
}
