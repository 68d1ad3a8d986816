package com.torbevel.pad.ui.dialog;

import android.content.Context;

/**
 * The waiting dialog, shown as soon as it is made (a page load starts) until the caller hides it.
 */
public class LoadingDialog extends WaitingDialog {

	public LoadingDialog(Context context) {
		super(context);
		show();
	}
}
