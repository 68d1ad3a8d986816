package com.torbevel.pad.utils.swipback;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.torbevel.pad.R;

/**
 * Base for screens that close with a swipe from the left edge (a copy of an open-source widget).
 */
public class SwipeBackActivity extends FragmentActivity {
	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent so it can later be put over the decor view; base_layout's root
		// must be a SwipeBackLayout or this cast fails.
		swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.base_layout, null);
	}

	/** Runs after the subclass has set its content view in onCreate. */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeBackLayout.attachToActivity(this);
	}
}
