/*
 * Shows the news_mine layout in a window without a title bar, and keeps itself in the
 * application's activity list from onCreate until onDestroy.
 */
package com.torbevel.pad.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;

/**
 * 我的新闻
 *
 */
@SuppressLint("ResourceAsColor")
public class NewsMineActivity extends Activity {

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_mine);
		((TorbeVelApp) this.getApplication()).getActivityList().add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TorbeVelApp) this.getApplication()).getActivityList().remove(this);
	}

}
