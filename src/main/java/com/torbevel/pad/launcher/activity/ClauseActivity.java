/*
 * Shows the agreement layout on a swipe-back screen. The back button finishes it with a slide-out
 * to the right.
 */
package com.torbevel.pad.launcher.activity;

import android.os.Bundle;
import android.view.View;

import com.torbevel.pad.R;
import com.torbevel.pad.utils.swipback.SwipeBackActivity;

/**
 * "用户协议": the user agreement, opened from the about screen.
 */
public class ClauseActivity extends SwipeBackActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clause);
		findViewById(R.id.common_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
		// Must come right after finish() to replace the default exit animation. The 0 gives the
		// screen below no enter animation.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
