/*
 * Click handler that hides the user panel and the ad layer, submits the nickname marked as the
 * default one, records in preferences that the first-run step is done, and hides the keyboard for
 * the nickname field.
 */
package com.torbevel.pad.launcher.activity;

import android.view.View;

class LauncherActivity$10 implements View.OnClickListener {
    final LauncherActivity activity;

    LauncherActivity$10(LauncherActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.userScrollView.setVisibility(View.GONE);
        this.activity.adContentLayout.setVisibility(View.GONE);
        // getParams of the nickname request reads this flag to choose lastIconId as the icon.
        this.activity.useDefaultNickname = true;
        this.activity.submitNickname();
        this.activity.prefsEditor.putBoolean("isFristOk", false);
        this.activity.prefsEditor.commit();
        this.activity.hideSoftInput(this.activity.nickNameInput);
    }
}
