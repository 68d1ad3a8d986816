package com.torbevel.pad.vido_show.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the player screens: shows getLayoutId(), then initView() finds the views and
 * initData() starts the work.
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView needs the layout set first so it can find its views, and initData needs those
		// views.
		setContentView(getLayoutId());
		initView();
		initData();
	}

	protected abstract int getLayoutId();

	protected abstract void initView();

	protected abstract void initData();
}
