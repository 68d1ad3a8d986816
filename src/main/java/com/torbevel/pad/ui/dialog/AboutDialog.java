/*
 * Shows the about layout in an animated TVAnimDialog. Its OK button dismisses the dialog, which
 * also fires any dismiss callback set through TVAnimDialog.
 */
package com.torbevel.pad.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torbevel.pad.R;

public class AboutDialog extends TVAnimDialog {
	private Button okButton;

	public AboutDialog(Context context) {
		super(context);
	}

	public AboutDialog(Context context, int theme) {
		super(context, theme);
	}

	protected AboutDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set after super.onCreate, which has already applied the window
		// animation.
		setContentView(R.layout.dialog_about);
		okButton = (Button) findViewById(R.id.dialog_about_btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutDialog.this.dismiss();
			}
		});
	}
}
