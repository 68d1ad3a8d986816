package com.torbevel.pad.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.torbevel.pad.R;

/**
 * The loading sign (the waiting dialog's picture, standing still), shown as soon as it is made (a
 * page load starts) until the caller hides it.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		setContentView(R.layout.dialog_waiting);
		// Making the dialog shows it, so the caller only has to dismiss it.
		show();
	}
}
