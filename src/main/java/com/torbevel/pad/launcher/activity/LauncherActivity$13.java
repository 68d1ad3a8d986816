package com.torbevel.pad.launcher.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torbevel.pad.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * POST-style request for the device nickname; the constructor's extra strings become the form
 * parameters.
 */
class LauncherActivity$13 extends StringRequest {
    final LauncherActivity activity;
    final String deviceId;
    final String nickName;
    final String userIcon;

    LauncherActivity$13(LauncherActivity paramMainTabActivity, int paramInt, String paramString, Response.Listener paramListener, Response.ErrorListener paramErrorListener, String paramString2, String paramString3, String paramString4) {
        super(paramInt, paramString, paramListener, paramErrorListener);
        this.activity = paramMainTabActivity;
        this.deviceId = paramString2;
        this.nickName = paramString3;
        this.userIcon = paramString4;
    }

    public Map<String, String> getHeaders()
            throws AuthFailureError {
        Map<String, String> heads = super.getHeaders();
        return heads;
    }

    protected Map<String, String> getParams()
            throws AuthFailureError {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceId", deviceId);
        map.put("nickName", nickName);
        // Non-short-circuit OR; either flag makes the request send the activity's lastUrl instead
        // of the icon passed in.
        if (this.activity.pendingLoginFlag | this.activity.useDefaultNickname) {
            map.put("userIcon", this.activity.lastUrl);
        } else {
            map.put("userIcon", userIcon);
        }
        // Gender and type are always sent as fixed values.
        map.put("gender", "female");
        map.put("type", "device");
        LogUtils.log("Debug_clickOk", "getParams" + map);

        return map;
    }
}
