package com.torbevel.pad.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device's identity and the app's version.
 */
public class SystemUtils {

	/**
	 * The device's Android id, or, where the device has none, an id made once and kept in the
	 * app's preferences.
	 */
	public static synchronized String getDeviceId() {
		// Synchronized so two first calls can't each make and store a different id.
		Context context = UIUtils.getAppContext();
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			SharedPreferences prefs = context.getSharedPreferences("torbevel", Context.MODE_PRIVATE);
			id = prefs.getString("deviceId", null);
			if (id == null) {
				// 16 hex characters, the same length as an Android id.
				id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
				// commit writes before returning, so the id is kept even if the app dies right
				// after.
				prefs.edit().putString("deviceId", id).commit();
			}
		}
		return id;
	}

	/**
	 * The id the chat and account services know this device by.
	 */
	public static String getDeviceImei() {
		return getDeviceId();
	}

	public static String getAppVersion() {
		Context context = UIUtils.getAppContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string, not null, when the package can't be found.
			return "";
		}
	}

	public static String getUserInfoUpdateText() {
		return "当前版本 " + getAppVersion();
	}
}
