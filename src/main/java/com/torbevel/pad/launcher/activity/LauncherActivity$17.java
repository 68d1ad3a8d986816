package com.torbevel.pad.launcher.activity;

import android.content.DialogInterface;

/**
 * Dialog button that only dismisses the dialog.
 */
class LauncherActivity$17 implements DialogInterface.OnClickListener {
    final LauncherActivity activity;

    LauncherActivity$17(LauncherActivity paramMainTabActivity) {
        this.activity = paramMainTabActivity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.dialog.cancel();
    }
}
