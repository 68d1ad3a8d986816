/*
 * Volley string request that asks the token endpoint for a token with a password grant, using the
 * device id as both username and password. Volley calls getHeaders and getParams when it sends the
 * request, so both maps are rebuilt for each send and carry fresh values such as create_time.
 */
package com.torbevel.pad.service;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class TokenRequest extends StringRequest {
    final TorbeVelService service;

    TokenRequest(TorbeVelService torbeVelService, int post, String url,
                 Response.Listener<String> stringListener, Response.ErrorListener errorListener) {
        super(post, url, stringListener, errorListener);
        service=torbeVelService;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Only one header, "Device", is sent, and its value is this JSON object serialised to a
        // string.
        Map<String, String> header = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", SystemUtils.getDeviceId());
            jsonObject.put("imeid", SystemUtils.getDeviceId());
            jsonObject.put("client_version", SystemUtils.getAppVersion());
            jsonObject.put("app_id", "YOUR_APP_ID");
            jsonObject.put("app_key", "YOUR_APP_KEY");
            jsonObject.put("app_version", SystemUtils.getAppVersion());
            jsonObject.put("client_id", "YOUR_CLIENT_ID");
            jsonObject.put("create_time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.log("Debug_Service_saveToken", "Device:" + jsonObject.toString());
        header.put("Device", jsonObject.toString());
        return header;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // For a POST, StringRequest form-encodes this map as the request body.
        Map<String, String> map = new HashMap<>();
        map.put("grant_type", "password");
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("client_secret", "YOUR_CLIENT_SECRET");
        map.put("username", SystemUtils.getDeviceId());
        map.put("password", SystemUtils.getDeviceId());
        Set<String> keys = map.keySet();
        LogUtils.log("Debug_Service_getToken", ":" + map.get(""));
        return map;
    }
}
