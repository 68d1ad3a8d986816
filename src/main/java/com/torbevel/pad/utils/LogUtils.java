/*
 * Thin wrappers over android.util.Log, several of them aliases. log, logInfo and info all write at
 * info level, and debug, logDebug and d at debug level. Each message passes through
 * String.valueOf, so a null message logs as the text "null". error(Throwable) uses a fixed tag and
 * adds the stack trace.
 */
package com.torbevel.pad.utils;

import android.util.Log;

/**
 * The app's log: each call writes one line under the given tag.
 */
public class LogUtils {

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void logDebug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(Throwable e) {
		Log.e("LogUtils", String.valueOf(e), e);
	}
}
