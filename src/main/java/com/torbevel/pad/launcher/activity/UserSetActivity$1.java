/*
 * Runnable that clears the app cache; the activity starts it on a new thread so the UI thread is
 * not blocked.
 */
package com.torbevel.pad.launcher.activity;

import com.torbevel.pad.utils.DataCleanManager;

class UserSetActivity$1 implements Runnable{

	final UserSetActivity activity;

	UserSetActivity$1(UserSetActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		DataCleanManager.clearCache();
	}

}
