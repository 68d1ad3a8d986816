/*
 * Base for the app's activities. onCreate registers the activity with AppManager, runs the
 * subclass hooks initViews, initActionBar and initData in that order, and starts the push agent;
 * onDestroy removes the activity from AppManager again. A static field tracks whichever instance
 * is between onResume and onPause, and MobclickAgent is told of each resume and pause.
 * initActionBar swaps the default action bar for a custom layout whose back button finishes the
 * activity through onClick.
 */
package com.torbevel.pad.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.app.AppManager;
import com.torbevel.pad.utils.L;
import com.torbevel.pad.utils.NetWorkHelper;

public abstract class BaseActivity extends ActionBarActivity implements
		android.view.View.OnClickListener, IBaseActivity {
	public final String className = getClass().getSimpleName();
	public Gson gson = new Gson();

	/**
	 * Shared by every subclass: it is set in onResume and cleared in onPause, so it is null
	 * whenever no BaseActivity is resumed.
	 */
	private static BaseActivity currentActivity = null;

	/**
	 * 作用:获取当前Activity对象
	 */
	public static BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		L.log(className + " attachBaseContext()");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		L.logWithClass(this.getClass(), className + "onCreate() invoked!");

		AppManager.getInstance().addActivity(this);
		// getContext returns this field, which is the activity itself once onCreate has reached
		// this point and null before.
		context = this;
		// Subclass views are set up before the custom action bar is installed, and initData runs
		// last so it can rely on both.
		initViews();
		initActionBar();
		initData();
		// 友盟统计
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void onResume() {
		L.logWithClass(this.getClass(), className + " onResume() invoked!");
		currentActivity = this;

		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		L.logWithClass(this.getClass(), className + " onPause() invoked!");
		currentActivity = null;

		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		L.logWithClass(this.getClass(), className + " onStop() invoked!");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		L.logWithClass(this.getClass(), className + "onDestory() invoked!");
		super.onDestroy();

		AppManager.getInstance().removeActivity(this);
	}

	/**
	 * 初始化控件
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 判断网络是否连接
	 */
	@Override
	public boolean isNetworkAvailable(Context ctx) {
		return NetWorkHelper.isNetworkConnected(ctx);
	}

	private Context context;

	@Override
	public Context getContext() {
		return this.context;
	}

	protected ActionBar actionBar;
	protected TextView titleView;
	private ImageButton searchButton;
	protected ImageView backButton;

	protected void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		// The layout is inflated with a null parent, so the MATCH_PARENT layout params below are
		// what make the custom view fill the bar.
		LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
		View viewAction = inflater.inflate(R.layout.actionbar, null);
		ActionBar.LayoutParams layoutAction = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(viewAction, layoutAction);
		actionBar.setDisplayShowCustomEnabled(true);
		// These ids come from R.layout.actionbar and can be found through the activity only
		// because setCustomView has already attached that view.
		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setVisibility(View.VISIBLE);
		searchButton = (ImageButton) findViewById(R.id.actionbar_search);
		searchButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.common_back);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			// Only the back button is handled here, so search button clicks have no effect unless
			// a subclass overrides onClick. Passing 0 as the enter animation and the slide-out as
			// the exit animation makes the closing screen slide away to the right.
			this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		}
	}
}
