/*
 * Saves the no-image switch state under the "noImg" key through the activity's shared editor,
 * committing synchronously on each open or close. The editor is assigned in initViews, so the
 * switch must not fire before that.
 */
package com.torbevel.pad.launcher.activity;

import com.torbevel.pad.ui.views.SlideSwitch;

class UserSetActivity$3 implements SlideSwitch.SlideListener{

	final UserSetActivity activity;

	UserSetActivity$3(UserSetActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void open()
	{
		activity.editor.putBoolean("noImg", true);
        activity.editor.commit();
	}

	@Override
	public void close()
	{
		activity.editor.putBoolean("noImg", false);
        activity.editor.commit();
	}

}
