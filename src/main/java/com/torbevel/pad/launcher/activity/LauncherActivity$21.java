/*
 * Error listener that shows the same short retry toast as the score handler's parse-failure path,
 * whatever the Volley error.
 */
package com.torbevel.pad.launcher.activity;

import android.widget.Toast;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torbevel.pad.utils.ToastUtil;

class LauncherActivity$21 implements Response.ErrorListener {
    final LauncherActivity activity;

    LauncherActivity$21(LauncherActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError volleyError) {
        ToastUtil.showToast(this.activity, "失败了，请稍后重试", Toast.LENGTH_SHORT);
    }
}
