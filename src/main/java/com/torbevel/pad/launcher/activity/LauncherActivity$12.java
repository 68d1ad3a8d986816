/*
 * Error listener that logs the Volley error message under the Debug_clickOk tag, the same tag the
 * nickname response handler uses, and changes no state.
 */
package com.torbevel.pad.launcher.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.LogUtils;

class LauncherActivity$12 implements Response.ErrorListener {
    final LauncherActivity activity;

    LauncherActivity$12(LauncherActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError volleyError) {
        LogUtils.log("Debug_clickOk", "volleyError" + volleyError.getMessage());
    }
}
