/*
 * Dialog offering login or register. The login button starts LoginActivity, adding a "from" extra
 * when the dialog was built with a non-empty source, and both buttons close the dialog. onCreate
 * gives the window a transparent background and a width of 60% of the display.
 */
package com.torbevel.pad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.torbevel.pad.R;
import com.torbevel.pad.login.LoginActivity;

public class LoginDlg extends Dialog implements View.OnClickListener{
	private Button loginButton;
	private Button registerButton;

	Context context;
	/**
	 * An empty value means a plain launch; any other value, whatever its text, adds the extra
	 * "from"="video".
	 */
	private String from = "";

	public LoginDlg(Context context, int theme) {
		super(context, R.style.WaitingDialog);
		this.context = context;
	}

	public LoginDlg(Context context) {
		this(context, R.style.WaitingDialog);
		this.context = context;
	}

	public LoginDlg(Context context, String from) {
		this(context, R.style.WaitingDialog);
		this.from = from;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty BitmapDrawable replaces the theme's window background, so only the inflated
		// layout is drawn.
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		setContentView(R.layout.dialog_login);
		loginButton = (Button) findViewById(R.id.btn_login);
		registerButton = (Button) findViewById(R.id.btn_register);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// For example, a display 1280 pixels wide gives a dialog 768 pixels wide, while the height
		// keeps the theme's value.
		p.width = (int) (display.getWidth() * 0.6);
		getWindow().setAttributes(p);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if (from.equals("")) {
				context.startActivity(new Intent(context, LoginActivity.class));
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("from", "video");
				context.startActivity(intent);
			}
			if (this.isShowing())
				this.dismiss();
			break;
		// Register only dismisses the dialog; no screen is started.
		case R.id.btn_register:
			if (this.isShowing())
				this.dismiss();
			break;
		}
	}
}
