/*
 * A started service that keeps usage timing in the "TAG_LOGIN_MAP" preferences and turns it into
 * report JSON. onCreate records a start time once, loads the saved duration into a static field,
 * and notes the top activity. onStartCommand and startCounting hand their work to background
 * threads built with this service, and buildReportJson reads the same preferences those threads
 * can use.
 */
package com.torbevel.pad.launcher.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.launcher.bean.PostArgsOnLine;
import com.torbevel.pad.login.LoginState;
import com.torbevel.pad.utils.DeviceUtils;
import com.torbevel.pad.utils.LogUtils;

public class UserCountService extends Service {

	String TAG = "UserCountService";

	String currentPackage;

	ActivityManager activityManager;

	String topActivityName;

	ComponentName topComponent;

	SharedPreferences prefs;

	SharedPreferences.Editor prefsEditor;

	/**
	 * Static, so it is shared by every instance; onCreate sets it from the saved "duration".
	 */
	static long lastDuration;

	static long lastSessionMillis;

	Gson reporter = new Gson();

	// 5 minutes
	long interval = 1000 * 60 * 5;

	private TorbeVelApp app;

	private String loginUsername;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = TorbeVelApp.instance;
		prefs = getSharedPreferences("TAG_LOGIN_MAP", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		loginUsername = prefs.getString("LOGIN_USERNAME_MAP", null);
		// 0 is the default for a missing key, so the start time is written only on the first
		// creation.
		if (prefs.getLong("startTime", 0) == 0) {
			// 首次开启service，记录开始时间为当前时间
			prefsEditor.putLong("startTime", System.currentTimeMillis());
			prefsEditor.commit();
		}
		lastDuration = prefs.getLong("duration", 0);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Takes only the front task and assumes the list has at least one entry.
		topComponent = activityManager.getRunningTasks(1).get(0).topActivity;
		topActivityName = topComponent.getClassName();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.debug(TAG, "UserCountService  destroy");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.debug(TAG, "onstartCommand  ");
		// onStartCommand runs on the main thread, so the work goes to a new thread.
		new Thread(new StartCommandTask(this)).start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 开始计数
	 */
	final void startCounting() {
		new Thread(new CountTask(this)).start();
	}

	/**
	 * 构建用户活跃度提交json数据
	 */
	final String buildReportJson() {
		app = TorbeVelApp.instance;
		// The user id becomes a string by appending ""; missing times read as 0.
		PostArgsOnLine postArgs = new PostArgsOnLine(app.getUser().getUserId() + "",
				DeviceUtils.getDeviceId(), prefs.getLong("startTime", 0),
				prefs.getLong("duration", 0), System.currentTimeMillis());
		String json = reporter.toJson(postArgs);
		return json;
	}

	/**
	 * 构建刷新token的请求（请求未加入请求队列）
	 */
	public void refreshToken() {
		String url = "https://mobile.example/oauth/token?grant_type=refresh_token&client_id=CLIENT_ID&client_secret=CLIENT_SECRET&refresh_token="
				+ LoginState.refreshToken;
		StringRequest request = new StringRequest(url, new RefreshTokenListener(this), new RefreshTokenErrorListener(this));
	}

}
