/*
 * Fetches the shared Volley queue through VUtils with the application context on every call.
 * Requests added with a tag can later be cancelled together by that tag.
 */
package com.torbevel.pad.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.torbevel.pad.launcher.utils.VUtils;

/**
 * The app's one Volley queue (the one VUtils holds).
 */
public class RequestManager {

	public static RequestQueue getRequestQueue() {
		return VUtils.getRequestQueue(UIUtils.getAppContext());
	}

	public static void addToRequestQueue(Request<?> request, Object tag) {
		request.setTag(tag);
		getRequestQueue().add(request);
	}

	public static void cancelAll(Object tag) {
		getRequestQueue().cancelAll(tag);
	}
}
