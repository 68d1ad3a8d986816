package com.torbevel.pad.launcher.activity;

import android.content.DialogInterface;

/** The button of StateActivity's warning dialog: opens the share. */
class SharePositiveClickListener implements DialogInterface.OnClickListener {
	private final StateActivity activity;

	SharePositiveClickListener(StateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button pressed is not checked; any click opens StateActivity's share dialog.
		activity.showShareDialog();
	}
}
