/*
 * Tracks how long the foreground activity belongs to this app and reports that total to a server
 * about once an hour. onCreate reads the stored start time and accumulated duration from the
 * "torbevel" preferences. onStartCommand starts one polling thread that wakes every five minutes,
 * credits time when the top activity is one of the app's activities, refreshes the cloud token as
 * expiry nears, and uploads the statistics. A successful upload resets both the start time and the
 * duration. The static counters are shared by the poller, the Volley callback and the upload
 * thread.
 */
package com.torbevel.pad.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.PostArgsOnLine;
import com.torbevel.pad.bean.ReFreshToken;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.SystemUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class UserCountService extends Service {
	String topClassName;
	String lastClassName;
	String TAG = "UserCountService";
	ComponentName topComponent;
	ActivityManager activityManager;
	private TorbeVelApp app;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Milliseconds of app use, counted in whole intervals and mirrored to the "duration"
	 * preference after each increment.
	 */
	static long totalDuration;
	private String userName;
	Gson gson = new Gson();
	/**
	 * Five minutes (300000 ms) serves as both the poll period and the amount credited for each
	 * matching poll.
	 */
	long interval = 60 * 1000 * 5;
	/**
	 * Milliseconds polled since the last successful token refresh, compared against
	 * CloudToken.expiresIn.
	 */
	static long elapsedSinceSync;
	private Thread pollThread;
	

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = TorbeVelApp.instance;
		prefs = getSharedPreferences("torbevel",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
		userName = prefs.getString("name", null);

		// Written only when absent (0), so a re-created service keeps the current reporting
		// window.
		if (prefs.getLong("startTime", 0) == 0) {
			editor.putLong("startTime", System.currentTimeMillis());
			editor.commit();
		}
		totalDuration = prefs.getLong("duration", 0);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
				.getRunningTasks(1);
		// getRunningTasks(1) returns at most the foreground task, and index 0 is read without a
		// size check.
		topComponent = runningTasks.get(0).topActivity;
		lastClassName = topComponent.getClassName();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.log(TAG, "onstartCommand  ");
		// Repeated startService calls reuse the running poller instead of starting a second
		// counting thread.
		if (pollThread != null && pollThread.isAlive()) {
			return super.onStartCommand(intent, flags, startId);
		}
		pollThread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
							.getRunningTasks(1);
					topComponent = runningTasks.get(0).topActivity;
					topClassName = topComponent.getClassName();

					// A match credits a full interval even if the activity became foreground just
					// before this poll.
					for (int i = 0; i < ((TorbeVelApp) getApplication())
							.getActivityList().size(); i++) {
						if (topClassName.equals(((TorbeVelApp) getApplication())
								.getActivityList().get(i).getClass().getName())) {
							totalDuration += interval;
							editor.putLong("duration",
									totalDuration);
							editor.commit();
							lastClassName = topClassName;
							break;
						}
					}

					// With expiresIn 3600 s the threshold is 3600000 - 1200000 = 2400000 ms, so
					// the refresh first fires on the 9th poll (2700000 ms). It repeats on each
					// poll until a response resets the counter.
					elapsedSinceSync += interval;
					// 距令牌过期不足20分钟时刷新
					if (elapsedSinceSync > 1000L * CloudToken.expiresIn
							- 1000 * 60 * 20) {
						refreshToken();
					}
					// The threshold is 12 × 300000 = 3600000 ms (one hour). A missing startTime
					// defaults to now, which gives 0 and no upload.
					if ((System.currentTimeMillis() - prefs
							.getLong("startTime",
									System.currentTimeMillis())) >= interval * 12) {
						uploadStat();
					}

					try {
						// An interrupt during sleep ends the thread; the while check covers
						// interrupts that arrive while awake.
						Thread.sleep(interval);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		pollThread.start();
		return super.onStartCommand(intent, flags, startId);
	}

	public void refreshToken() {
		// On success, all three CloudToken fields are replaced and the countdown restarts. Errors
		// are only logged, so the next poll tries again.
		RequestManager.getRequestQueue().add(new StringRequest(
				"https://mobile.tabletapp.example/oauth/token?grant_type=refresh_token&client_id=CLIENT_ID"
						+ "&client_secret=CLIENT_SECRET&refresh_token="
						+ CloudToken.refreshToken,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						parseResponse(response);
					}

					public void parseResponse(String response) {
						ReFreshToken refreshT;

						try {
							refreshT = gson.fromJson(response,
									ReFreshToken.class);
							CloudToken.accessToken = refreshT.getAccess_token();
							CloudToken.refreshToken = refreshT
									.getRefresh_token();
							CloudToken.expiresIn = refreshT.getExpires_in();
							elapsedSinceSync = 0;
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						arg0.printStackTrace();
					}
				}));
	}

	void uploadStat() {

		// The blocking HTTP POST runs on its own thread and sends the JSON from buildStatJson with
		// a bearer header.
		new Thread(new Runnable() {

			@Override
			public void run() {
				BufferedReader reader = null;
				HttpClient client;
				InputStream is = null;
				InputStreamReader isr = null;
				try {
					client = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(
							"http://mobile.tabletapp.example/v1/api/analysis/stat/online");
					StringEntity se = new StringEntity(buildStatJson());
					httpPost.addHeader("Content-Type", "application/json");
					CloudToken.getInstance(getApplicationContext());
					httpPost.addHeader("Authorization",
							" Bearer " + CloudToken.getAccessToken());
					httpPost.setEntity(se);
					HttpResponse httpResponse = client.execute(httpPost);

					int postCode = httpResponse.getStatusLine().getStatusCode();
					LogUtils.log(TAG, "countOnlin  postCode= " + postCode);
					// Only status 200 clears the counters. Any other result keeps them, so a later
					// poll uploads the larger total.
					if (postCode == HttpStatus.SC_OK) {
						totalDuration = 0;
						editor.putLong("startTime",
								System.currentTimeMillis());
						editor.putLong("duration", 0);
						editor.commit();
					}
				} catch (Exception e) {
					LogUtils.log(TAG, e.toString());
					e.printStackTrace();
				} finally {
					try {
						if (reader != null) {
							reader.close();
						}
						if (isr != null) {
							isr.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * The start time and duration come from the preferences, not from the in-memory counter, and
	 * the user id is sent as a string.
	 */
	final String buildStatJson() {
		app = TorbeVelApp.instance;
		PostArgsOnLine postArgs = new PostArgsOnLine(
				"" + app.getLoginUser().getUserId(), SystemUtils
						.getDeviceId(),
				(prefs.getLong("startTime", 0)),
				(prefs.getLong("duration", 0)),
				System.currentTimeMillis());
		return gson.toJson(postArgs);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.log(TAG, "UserCountService  destroy");
		// The interrupt ends the sleep loop, and clearing the field lets a later onStartCommand
		// start a fresh thread.
		if (pollThread != null) {
			pollThread.interrupt();
			pollThread = null;
		}
	}

}
