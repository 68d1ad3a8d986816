package com.torbevel.pad.utils;

import android.util.Log;

/**
 * Debug log lines for the older screens.
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		// Same as LogUtils.d; a null message is logged as "null".
		Log.d(tag, String.valueOf(msg));
	}
}
