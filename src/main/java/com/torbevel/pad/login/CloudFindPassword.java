/*
 * Resets a password by phone. One button asks the server for a verification code and the other
 * submits that code with a new password. Both paths first check the network and that the trimmed
 * phone is eleven digits starting with 1. Each path then builds a request whose response and error
 * listeners are given this activity, and adds it to the RequestQueueHolder queue, so replies are
 * handled in those listeners and not here. Sending a code also disables its button and posts
 * message 0x77 to FindPasswordHandler.
 */
package com.torbevel.pad.login;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.ui.base.BaseActivity;
import com.torbevel.pad.utils.NetworkUtil;
import com.torbevel.pad.utils.RequestQueueHolder;
import com.torbevel.pad.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudFindPassword extends BaseActivity implements OnClickListener {

	/**
	 * Refreshed from phoneEdit at the start of every click, so both buttons use the phone text as
	 * it is at tap time.
	 */
	private String phone;

	private String newPassword;

	/**
	 * Holds the confirm-password field text, which is compared with newPassword before the reset
	 * is sent.
	 */
	private String confirmEmailCode;

	private TorbeVelApp app;

	private TextView titleText;
	private android.support.v7.a.a_2 actionBar;

	private EditText phoneEdit;

	private EditText newPasswordEdit;

	private EditText confirmPasswordEdit;

	private EditText emailEdit;

	/**
	 * Text of emailEdit; it is validated as a six-character code and sent as the ecode argument of
	 * the reset.
	 */
	private String emailInput;

	private Button confirmButton;

	com.a.a.j requestQueue;

	Button sendCodeButton;

	private Context context = this;

	private Boolean flag = false;
	/**
	 * Built with this activity, so messages posted to it can reach this screen's fields.
	 */
	Handler handler = new FindPasswordHandler(this);

	private void sendVerifyCode(String phone, String email) {

		// The response and error listeners are given this activity so they can update its UI when
		// the request ends.
		SendCodeRequest request = new SendCodeRequest(this,
				1, "http://service.example/v1/api/verifycode/send",
				new SendCodeResponseListener(this), new SendCodeErrorListener(
						this), phone, email);

		// Requests go to the RequestQueueHolder singleton, not to the requestQueue field created
		// in initContent.
		RequestQueueHolder.getInstance().add(request);
	}

	private void resetPassword(String phone, String email, String password,
			String ecode) {
		// The success listener gets the phone and new password directly, so it does not read the
		// edit fields later.
		ResetPasswordRequest request = new ResetPasswordRequest(this,
				1, "http://service.example/v1/api/users/password/reset",
				new ResetPasswordResponseListener(this, phone, password),
				new ResetPasswordErrorListener(this), ecode, phone, email,
				password);

		RequestQueueHolder.getInstance().add(request);
	}

	/**
	 * Example: "13812345678" matches; "23812345678" fails because it must start with 1; a
	 * twelve-digit number fails because the pattern is anchored at both ends.
	 */
	private boolean isValidPhone(String phone) {
		Pattern pattern = Pattern.compile("^1\\d{10}$");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	@Override
	public void initContent() {
		setContentView(R.layout.cloud_find_password);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		app = TorbeVelApp.instance;

		requestQueue = new com.a.a.j();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initActionBar() {
		actionBar = f();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		actionBar.setDisplayShowTitleEnabled(false);
		// the action bar shows a custom layout that fills its whole area
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.actionbar_search, null);
		android.support.v7.a.c_2 layoutParams = new android.support.v7.a.c_2(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		actionBar.a(view, layoutParams);

		actionBar.setDisplayShowCustomEnabled(true);

		// Found only after the custom action bar layout is attached above.
		titleText = (TextView) findViewById(R.id.actionbar_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("修改密码");
		ImageView imageView = (ImageView) findViewById(R.id.common_back);
		imageView.setOnClickListener(new FindPasswordBackListener(this));

	}

	@Override
	public void initViews() {

		sendCodeButton = (Button) findViewById(R.id.findpassword_button);
		phoneEdit = (EditText) findViewById(R.id.findpassword_et_username);
		// The eleven-character filter matches the length isValidPhone requires, so extra digits
		// cannot be typed.
		phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		confirmButton = (Button) findViewById(R.id.findpassword_button_sure);
		newPasswordEdit = (EditText) findViewById(R.id.resetpwd_et_pwd);
		confirmPasswordEdit = (EditText) findViewById(R.id.resetpwd_et_verifypwd);
		emailEdit = (EditText) findViewById(R.id.findpassword_et_email);

		confirmButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		phone = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.findpassword_button:
			if (NetworkUtil.isNetworkAvailable(this)) {
				if (isValidPhone(phone)) {
					// The button is disabled before the request goes out, so repeated taps cannot
					// send several codes while it is disabled.
					sendCodeButton.setEnabled(false);
					sendVerifyCode(phone, phone);
					// The message reaches FindPasswordHandler after one millisecond, posted only
					// when the request was queued.
					handler.sendEmptyMessageDelayed(0x77, 1);

				} else {
					ToastUtil.show(this, "手机格式不正确", Toast.LENGTH_SHORT);
				}

			} else {
				ToastUtil.show(this, R.string.check_connection,
						Toast.LENGTH_SHORT);
			}
			break;
		case R.id.findpassword_button_sure:
			if (NetworkUtil.isNetworkAvailable(this)) {
				newPassword = newPasswordEdit.getText().toString().trim();
				confirmEmailCode = confirmPasswordEdit.getText().toString()
						.trim();

				emailInput = emailEdit.getText().toString().trim();
				if (isValidPhone(phone)) {

					// \w allows letters, digits and underscore. Example: "a1b2c3" passes; "12345"
					// fails for being five characters.
					if (!emailInput.matches("^\\w{6}$")) {
						ToastUtil.show(this, "验证码格式不正确", Toast.LENGTH_SHORT);
						return;
					}

					// Six to thirty-two word characters. Example: "abc 123" fails because of the
					// inner space, which trim does not remove.
					if (!newPassword.matches("^\\w{6,32}$")) {
						ToastUtil.show(this, "密码格式不正确", Toast.LENGTH_SHORT);
						return;
					}

					// Checked only after both format checks, so a bad code is reported before a
					// bad password, and a bad password before a mismatch.
					if (!newPassword.equals(confirmEmailCode)) {
						ToastUtil.show(this, "两次输入的密码不一致", Toast.LENGTH_SHORT);
						return;
					}
					// The phone is passed for both the phone and email parameters, and emailInput
					// is passed as the code.
					resetPassword(phone, phone, newPassword, emailInput);
				} else {
					ToastUtil.show(this, "手机格式不正确", Toast.LENGTH_SHORT);
				}

			} else {
				ToastUtil.show(this, R.string.check_connection,
						Toast.LENGTH_SHORT);
			}
			break;

		}
	}
}
