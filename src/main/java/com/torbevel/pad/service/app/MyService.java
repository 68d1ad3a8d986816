/*
 * Minimal service that only writes lifecycle events to the debug log. Every bind returns the same
 * MyBinder, whose startDownload does nothing but log a line.
 */
package com.torbevel.pad.service.app;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class MyService extends Service {

	private static String TAG = "Service";
	/**
	 * One binder is made per service instance and shared by all bound clients.
	 */
	private MyBinder binder = new MyBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate() executed");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.d(TAG, "onStartCommand() executed");
		// Keeps the default start behaviour of Service.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy() executed");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Clients get this through onBind and call startDownload on it.
	 */
	class MyBinder extends Binder {
		public void startDownload() {
			Log.d("TAG", "startDownload() executed");
		}
	}
}
