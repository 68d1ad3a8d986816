/*
 * Animated menu dialog with a title, three text actions and a return button. The title is set
 * through setTitleText, and each of the four clickable views closes the dialog.
 */
package com.torbevel.pad.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbevel.pad.R;

public class MenuDialog extends TVAnimDialog implements View.OnClickListener {
	private Button returnButton;
	private TextView infoView;
	private TextView deleteView;
	private TextView removeView;
	private TextView titleView;

	public MenuDialog(Context context) {
		super(context);
	}

	public MenuDialog(Context context, int theme) {
		super(context, theme);
	}

	protected MenuDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_menu);
		titleView = (TextView) findViewById(R.id.dialog_menu_tv_title);
		removeView = (TextView) findViewById(R.id.dialog_menu_tv_remove);
		deleteView = (TextView) findViewById(R.id.dialog_menu_tv_delete);
		infoView = (TextView) findViewById(R.id.dialog_menu_tv_info);
		returnButton = (Button) findViewById(R.id.dialog_menu_btn_return);
		removeView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		infoView.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	/**
	 * titleView is assigned only in onCreate, so call this only after show() has created the
	 * dialog.
	 */
	public void setTitleText(String title) {
		titleView.setText(title);
	}

	@Override
	public void onClick(View v) {
		// The switch has only a default branch, so no view gets its own action. A caller learns of
		// a click only through the TVAnimDialog dismiss callback, which carries whatever result
		// was last set.
		switch (v.getId()) {
		default:
			break;
		}
		MenuDialog.this.dismiss();
	}
}
