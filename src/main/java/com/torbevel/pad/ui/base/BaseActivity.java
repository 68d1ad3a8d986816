package com.torbevel.pad.ui.base;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * The older base for screens: onCreate sets the content (initContent, or initData for screens
 * that set it there), then the action bar, then the views.
 */
public abstract class BaseActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content must be set in initContent or initData, because initActionBar and initViews run
		// after both.
		initContent();
		initData();
		initActionBar();
		initViews();
	}

	public void initContent() {
	}

	public void initData() {
	}

	public abstract void initActionBar();

	public abstract void initViews();
}
