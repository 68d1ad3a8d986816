/*
 * Shows the about screen with its custom action bar, and keeps the activity registered in the
 * application's activity list for as long as it exists.
 */
package com.torbevel.pad.shopping.activity;

import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.ui.activity.BaseActivity;

public class ShoppingAboutActivity extends BaseActivity {
	private TextView	versionText;
	private ActionBar	actionBar;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_video_about);
		((TorbeVelApp) getApplication()).getActivities().add(this);
	}

	@Override
	public void initData() {
		// This only looks up the version TextView, and nothing here writes text into it.
		versionText = (TextView) findViewById(R.id.video_version_tv);
	}

	@Override
	public void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		// The custom view takes the place of the home, up and title elements hidden above.
		actionBar.setCustomView(R.layout.actionbar);
		actionBar.setDisplayShowCustomEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TorbeVelApp) getApplication()).getActivities().remove(this);
	}
}
