/*
 * Receives Volley failures of the token request sent by TorbeVelService.requestToken and only logs
 * them. It does not retry, so no token is stored and TokenThread's next check asks again.
 */
package com.torbevel.pad.service;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.LogUtils;

class TokenErrorListener implements Response.ErrorListener{
    final TorbeVelService service;

    TokenErrorListener(TorbeVelService torbeVelService) {
        service=torbeVelService;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogUtils.log("Debug_Service_getToken", "volleyError" + volleyError);
        Log.e("Debug_Service_getToken", volleyError.getMessage(), volleyError);
    }
}
