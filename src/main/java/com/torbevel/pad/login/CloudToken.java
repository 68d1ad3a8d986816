/*
 * Keeps the access token, token type, refresh token and expiry from a token JSON object in static
 * fields, so any code can read them through the static getters without holding an instance.
 * getInstance creates the one instance, and parseToken on that instance fills all four fields.
 */
package com.torbevel.pad.login;

import android.content.Context;

import com.torbevel.pad.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudToken {
    public static String accessToken;
    public static String tokenType;
    public static String refreshToken;
    public static long expiresIn;

    private static final String TAG = "CloudToken";
    private Context appContext;
    private JSONObject tokenJson;
    private static CloudToken instance;

    /**
     * Runs only on the first getInstance call and clears the four static fields then; later
     * getInstance calls return the same object and leave the fields as they are.
     */
    private CloudToken(Context context) {
        appContext = context;
        accessToken = null;
        tokenType = null;
        refreshToken = null;
        expiresIn = 0;
    }

    public static synchronized CloudToken getInstance(Context context) {
        if (instance == null) {
            instance = new CloudToken(context.getApplicationContext());
        }
        return instance;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    public static String getTokenType() {
        return tokenType;
    }

    public static String getRefreshToken() {
        return refreshToken;
    }

    public static long getExpiresIn() {
        return expiresIn;
    }

    /**
     * Fields are assigned in order, so a missing key throws JSONException partway through: fields
     * already set keep their new values, later ones keep old values, and the exception is only
     * printed.
     */
    public void parseToken(JSONObject tokenJson) {
        this.tokenJson = tokenJson;
        try {
            accessToken = this.tokenJson.getString("access_token");
            tokenType = this.tokenJson.getString("token_type");
            refreshToken = this.tokenJson.getString("refresh_token");
            expiresIn = this.tokenJson.getLong("expires_in");
            LogUtils.logInfo(TAG, expiresIn + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
