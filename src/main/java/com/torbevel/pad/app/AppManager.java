package com.torbevel.pad.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps every screen from its creation until its destruction, so the app can be closed as a whole.
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	/**
	 * Holds every added screen until removeActivity; a screen that never calls it stays here after
	 * it ends.
	 */
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * Finishes every open screen.
	 */
	public void exitApp(Context context) {
		// Walks a copy, so removeActivity calls made while screens finish do not change the list
		// being walked.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		activityStack.clear();
	}
}
