package com.torbevel.pad.utils;

import android.content.Context;

/**
 * Network checks for the older screens; NetWorkHelper does the work.
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return NetWorkHelper.isNetworkAvailable(context);
	}

	/**
	 * Maps to isNetworkConnected, not isNetworkAvailable.
	 */
	public static boolean isConnected(Context context) {
		return NetWorkHelper.isNetworkConnected(context);
	}
}
