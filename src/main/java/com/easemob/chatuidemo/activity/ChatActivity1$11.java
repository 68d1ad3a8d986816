/*
 * Volley string request that sends the activity's token as a bearer Authorization header and posts
 * one deviceId form field, taken from userNameForLoad.
 */
package com.easemob.chatuidemo.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ChatActivity1$11 extends StringRequest {
    final ChatActivity1 activity;
    final String userNameForLoad;

    ChatActivity1$11(ChatActivity1 activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String userNameForLoad) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.userNameForLoad = userNameForLoad;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap headers = new HashMap();
        // The token is read when Volley builds the headers, not when the request is constructed,
        // so a value set on the activity later is still sent; note the leading space before
        // Bearer.
        headers.put("Authorization", " Bearer " + this.activity.token);
        return headers;
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap params = new HashMap();
        // Volley sends these params as a form body only for methods that carry one, such as POST.
        params.put("deviceId", this.userNameForLoad);
        return params;
    }
}
