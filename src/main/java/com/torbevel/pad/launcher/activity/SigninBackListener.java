package com.torbevel.pad.launcher.activity;

import android.view.View;

/** The back button of SigninActivity's action bar: closes the page. */
class SigninBackListener implements View.OnClickListener {
	private final SigninActivity activity;

	SigninBackListener(SigninActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishes with no result set and no custom transition.
		activity.finish();
	}
}
