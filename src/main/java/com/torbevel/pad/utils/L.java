/*
 * Logs under one fixed tag: log and info at info level, debug at debug level. logWithClass tags
 * with the class's simple name instead.
 */
package com.torbevel.pad.utils;

import android.util.Log;

/**
 * Short log calls under the app's own tag.
 */
public class L {
	private static final String TAG = "torbevel";

	public static void log(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void logWithClass(Class<?> clazz, String msg) {
		Log.i(clazz.getSimpleName(), String.valueOf(msg));
	}
}
