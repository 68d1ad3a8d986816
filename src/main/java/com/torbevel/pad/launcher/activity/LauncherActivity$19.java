/*
 * Gson type token for NickResponse that keeps a reference to the launcher activity.
 */
package com.torbevel.pad.launcher.activity;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;

class LauncherActivity$19 extends TypeToken<NickResponse> {
    final LauncherActivity activity;

    LauncherActivity$19(LauncherActivity activity) {
        this.activity = activity;
    }
}
