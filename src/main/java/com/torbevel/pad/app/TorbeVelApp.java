/*
 * Holds process-wide state for the app. onCreate stores the instance and the main thread's object,
 * id and looper in static fields, and sets up the image loader with default settings; until then
 * the static getters return null or 0. The instance also carries the signed-in user, a list of
 * open screens and a lazily created database helper, and it builds the device and version query
 * suffix for API URLs.
 */
package com.torbevel.pad.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.utils.SQLHelper;
import com.torbevel.pad.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the signed-in user, the list of open screens, the database helper and the
 * main thread's handles.
 */
public class TorbeVelApp extends Application {
	/**
	 * Public and set in onCreate; getContext returns the same object as a Context, which
	 * HXSDKHelper uses to open its settings.
	 */
	public static TorbeVelApp instance;
	private static Thread mainThread;
	private static int mainThreadId;
	private static Looper mainThreadLooper;

	private LoginUser loginUser = new LoginUser();
	private final List<Activity> activities = new ArrayList<Activity>();
	private SQLHelper sqlHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mainThread = Thread.currentThread();
		// onCreate runs on the main thread, so myTid gives that thread's id; it is stored as an
		// int and returned as a long.
		mainThreadId = Process.myTid();
		mainThreadLooper = getMainLooper();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static TorbeVelApp getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static Thread getMainThread() {
		return mainThread;
	}

	public static long getMainThreadId() {
		return mainThreadId;
	}

	public static Looper getMainThreadLooper() {
		return mainThreadLooper;
	}

	public LoginUser getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(LoginUser loginUser) {
		this.loginUser = loginUser;
	}

	/**
	 * Both list getters return the same mutable list, so a change made through either one shows in
	 * the other.
	 */
	public List<Activity> getActivities() {
		return activities;
	}

	public List<Activity> getActivityList() {
		return activities;
	}

	/**
	 * The parameters every API list call carries (device id and app version), to append to url.
	 */
	public String getUrlSuffix(String url) {
		// The separator depends on the URL: "list" gives a suffix starting "?device_id=", and
		// "list?page=2" gives one starting "&device_id=". Only the suffix is returned, not the
		// joined URL.
		return (url.contains("?") ? "&" : "?") + "device_id=" + SystemUtils.getDeviceId()
				+ "&app_version=" + SystemUtils.getAppVersion();
	}

	/**
	 * Synchronized, so concurrent first calls build only one helper; getSqlHelper delegates here.
	 */
	public synchronized SQLHelper getSQLHelper() {
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(this);
		}
		return sqlHelper;
	}

	public SQLHelper getSqlHelper() {
		return getSQLHelper();
	}
}
