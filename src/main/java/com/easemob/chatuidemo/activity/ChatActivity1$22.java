/*
 * Volley string request built the same way as ChatActivity1$19: CloudToken's access token as a
 * bearer header, with form fields fromUserId, toUserId and type device.
 */
package com.easemob.chatuidemo.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torbevel.pad.login.CloudToken;

import java.util.HashMap;
import java.util.Map;

class ChatActivity1$22 extends StringRequest {
    final String from;
    final String to;

    ChatActivity1$22(ChatActivity1 activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String from, String to) {
        super(method, url, listener, errorListener);
        this.from = from;
        this.to = to;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap headers = new HashMap();
        // The token is fetched fresh from CloudToken whenever Volley builds headers, with a space
        // before Bearer as in the other requests.
        headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
        return headers;
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap params = new HashMap();
        params.put("fromUserId", this.from);
        params.put("toUserId", this.to);
        // type is fixed to device; only from and to vary per request.
        params.put("type", "device");
        return params;
    }
}
