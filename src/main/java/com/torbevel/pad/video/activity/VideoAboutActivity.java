package com.torbevel.pad.video.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.ui.activity.BaseActivity;

/**
 * Registers itself in the app's activity list on create and removes itself on destroy, like the other
 * activities here.
 */
public class VideoAboutActivity extends BaseActivity {

	private ActionBar actionBar;
	private TextView versionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TorbeVelApp) getApplication()).getActivities().add(this);
	}

	@Override
	protected void onDestroy() {
		((TorbeVelApp) getApplication()).getActivities().remove(this);
		super.onDestroy();
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_video_about);
	}
	
	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void initData() {
		versionView = (TextView) findViewById(R.id.video_version_tv);
	}

	@Override
	public void initActionBar() {
		// Set up as in the other activities, ending with a custom view loaded from
		// R.layout.actionbar.
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar);
		actionBar.setDisplayShowCustomEnabled(true);
	}

}
