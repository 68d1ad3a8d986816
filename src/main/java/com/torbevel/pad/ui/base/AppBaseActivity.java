package com.torbevel.pad.ui.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torbevel.pad.R;

/**
 * The older base for screens with a title bar: onCreate runs initData (which sets the content),
 * initTitle (the action bar with its title and a back button that reaches onClick), then
 * initViews.
 */
public abstract class AppBaseActivity extends ActionBarActivity implements View.OnClickListener {
	protected final String TAG = getClass().getSimpleName();
	protected TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must set the content, since initTitle and initViews look views up by id
		// afterwards.
		initData();
		initTitle();
		initViews();
	}

	public abstract void initData();

	public void initTitle() {
		ActionBar actionBar = getSupportActionBar();
		// getSupportActionBar() is used without a null check, so the screen needs a theme that has
		// an action bar.
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View view = LayoutInflater.from(this).inflate(R.layout.actionbar, null);
		actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.setDisplayShowCustomEnabled(true);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		// The back view's clicks go to the subclass's onClick.
		findViewById(R.id.common_back).setOnClickListener(this);
	}

	public abstract void initViews();
}
