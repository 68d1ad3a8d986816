/*
 * Animated dialog showing the scan layout. The OK button dismisses it, and through
 * TVAnimDialog.dismiss any registered callback then receives the current dismiss result.
 */
package com.torbevel.pad.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torbevel.pad.R;

public class ScanDialog extends TVAnimDialog {
	private Button okButton;

	public ScanDialog(Context context) {
		super(context);
	}

	public ScanDialog(Context context, int theme) {
		super(context, theme);
	}

	protected ScanDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_scan);
		okButton = (Button) findViewById(R.id.dialog_scan_btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing through the outer instance goes through the overridden dismiss, so
				// the callback runs.
				ScanDialog.this.dismiss();
			}
		});
	}
}
