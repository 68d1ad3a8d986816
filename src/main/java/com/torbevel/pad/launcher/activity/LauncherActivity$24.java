/*
 * Fallback for a failed Volley request. If a picture URL was saved under AdPic0, it loads that
 * image into adImage through the activity's ImageLoader. color_rec serves as both the default
 * image and the error image.
 */
package com.torbevel.pad.launcher.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.torbevel.pad.R;

class LauncherActivity$24 implements Response.ErrorListener {
    final LauncherActivity activity;

    LauncherActivity$24(LauncherActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError volleyError) {
        String picUrl = this.activity.prefs.getString("AdPic0", null);
        // A missing or empty saved URL leaves adImage as it is.
        if (picUrl != null && picUrl.length() > 0) {
            this.activity.imageLoader.get(picUrl, ImageLoader.getImageListener(this.activity.adImage, R.drawable.color_rec, R.drawable.color_rec));
        }
    }
}
