/*
 * Dialog button handler that only cancels the activity's dialog field, not the DialogInterface
 * passed in.
 */
package com.torbevel.pad.launcher.activity;

import android.content.DialogInterface;

class LauncherActivity$17 implements DialogInterface.OnClickListener {
    final LauncherActivity activity;

    LauncherActivity$17(LauncherActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialog.cancel();
    }
}
