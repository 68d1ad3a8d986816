/*
 * Volley string request that sends CloudToken's access token as a bearer Authorization header and
 * posts fromUserId, toUserId and a fixed type of device.
 */
package com.easemob.chatuidemo.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torbevel.pad.login.CloudToken;

import java.util.HashMap;
import java.util.Map;

class ChatActivity1$19 extends StringRequest {
    final String from;
    final String to;

    ChatActivity1$19(ChatActivity1 activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String from, String to) {
        super(method, url, listener, errorListener);
        this.from = from;
        this.to = to;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap headers = new HashMap();
        // The token is read from CloudToken each time Volley asks for headers, not from the
        // activity's token field as ChatActivity1$11 does.
        headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
        return headers;
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap params = new HashMap();
        params.put("fromUserId", this.from);
        params.put("toUserId", this.to);
        // type is always device; only the two user ids vary between requests.
        params.put("type", "device");
        return params;
    }
}
