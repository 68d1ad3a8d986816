/*
 * Handles a successful token reply from the request built in TorbeVelService.requestToken.
 * saveToken parses the reply with Gson into TokenS, stamps the local receive time, and stores it
 * as JSON under "token" in the "torbevel" preferences, where needsTokenRefresh later reads it to
 * judge expiry. The same reply is also handed to CloudToken as a JSONObject.
 */
package com.torbevel.pad.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torbevel.pad.launcher.base_class.TokenS;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TokenResponseListener implements Response.Listener<String>{
    final TorbeVelService service;

    TokenResponseListener(TorbeVelService torbeVelService) {
        service=torbeVelService;
    }

    @Override
    public void onResponse(String response) {
        saveToken(response);
    }

    public void saveToken(String response) {
        LogUtils.log("Debug_Service_getToken", "response received");
        SharedPreferences.Editor editor = service.getSharedPreferences("torbevel", Context.MODE_PRIVATE).edit();
        JSONObject jsonObject;
        try {
            Gson gson = new Gson();
            TokenS tokenS = gson.fromJson(response, new ResponseTokenType(this).getType());
            if (tokenS != null) {
                // This stamp is what needsTokenRefresh subtracts from the current time to get the
                // token's age.
                tokenS.setCurrentTime(System.currentTimeMillis());
            }
            String token = gson.toJson(tokenS);
            // A reply without an access_token is not written, so any token stored earlier is kept.
            if (tokenS != null && tokenS.getAccess_token() != null) {
                editor.putString("token", token);
                // commit writes synchronously, so the next needsTokenRefresh call sees the new
                // token.
                editor.commit();
                LogUtils.log("Debug_Service_saveToken", "token saved");
            }
            // This runs whether or not the token was stored. A reply that isn't JSON makes Gson
            // throw first, the catch takes it, and CloudToken is not called.
            jsonObject = new JSONObject(response);
            CloudToken.getInstance(UIUtils.getAppContext()).parseToken(jsonObject);
        } catch (JSONException | JsonParseException e) {
            e.printStackTrace();
        }

    }


}
