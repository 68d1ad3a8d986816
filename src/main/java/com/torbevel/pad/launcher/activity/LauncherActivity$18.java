/*
 * Dialog button handler that cancels the activity's dialog field and opens LoginActivity with the
 * extra from set to video.
 */
package com.torbevel.pad.launcher.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.torbevel.pad.login.LoginActivity;

class LauncherActivity$18 implements DialogInterface.OnClickListener {
    final LauncherActivity activity;

    LauncherActivity$18(LauncherActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialog.cancel();
        Intent intent = new Intent(this.activity, LoginActivity.class);
        intent.putExtra("from", "video");
        this.activity.startActivity(intent);
    }
}
