/*
 * Volley string request that posts a device's nickname and icon, plus fixed profile fields, as
 * form parameters. Volley calls getParams when it builds the request body. The icon value
 * therefore depends on two activity flags as they stand at that moment, not as they stood when the
 * request was created.
 */
package com.torbevel.pad.launcher.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torbevel.pad.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

class LauncherActivity$13 extends StringRequest {
    final LauncherActivity activity;
    final String deviceId;
    final String nickName;
    final String userIcon;

    LauncherActivity$13(LauncherActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String deviceId, String nickName, String userIcon) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.deviceId = deviceId;
        this.nickName = nickName;
        this.userIcon = userIcon;
    }

    public Map<String, String> getHeaders()
            throws AuthFailureError {
        return super.getHeaders();
    }

    protected Map<String, String> getParams()
            throws AuthFailureError {
        // The device id and nickname captured in the constructor go in unchanged.
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceId", deviceId);
        map.put("nickName", nickName);
        // Non-short-circuit OR; either flag makes the request send the activity's lastIconId instead
        // of the icon passed in.
        if (this.activity.pendingLoginFlag | this.activity.useDefaultNickname) {
            map.put("userIcon", this.activity.lastIconId);
        } else {
            map.put("userIcon", userIcon);
        }
        // gender and type are fixed values, the same in every request.
        map.put("gender", "female");
        map.put("type", "device");
        LogUtils.log("Debug_clickOk", "getParams" + map);

        return map;
    }
}
