/*
 * Login screen. It fills saved credentials from the TAG_LOGIN_MAP preferences, checks the input,
 * and runs LoginTask1 on a background thread behind a cancelable progress dialog. LoginTask1,
 * LoginHandler1 and LoginBackListener1 are in the same package and are given this activity, so
 * they can use its package-visible fields and the final methods. On success it sets autoLogin,
 * clears inviteCode, broadcasts the login action and finishes, which returns the user to whatever
 * activity is below it. An existing LoginManager token makes the login button go straight to that
 * success path.
 */
package com.torbevel.pad.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.ui.base.BaseActivity;
import com.torbevel.pad.utils.LogUtil;
import com.torbevel.pad.utils.NetworkUtil;
import com.torbevel.pad.utils.PasswordCrypto;
import com.torbevel.pad.utils.ToastUtil;

public class CloudLogin1 extends BaseActivity implements OnClickListener {

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * One preferences file holds the autoLogin flag, the invite code and the saved username and
	 * encrypted password.
	 */
	private final String prefsName = "TAG_LOGIN_MAP";
	private final String tokenKey = "ACCESS_TOKEN_MAP";
	private final String usernameKey = "LOGIN_USERNAME_MAP";
	private final String passwordKey = "LOGIN_PASSWORD_MAP";
	TorbeVelApp app;
	SessionStore sessionStore = new SessionStore();
	LoginManager loginManager;
	private ImageButton backButton;
	private Button loginButton;
	private TextView registerText;
	private TextView forgetPasswordText;
	EditText usernameEdit;
	EditText passwordEdit;
	String username;
	String password;
	private ImageView guestImage;
	private android.support.v7.a.a_2 actionBar;
	private TextView titleText;
	/**
	 * Package-visible so code outside this class that gets this activity can dismiss it.
	 */
	ProgressDialog progressDialog;
	Context context = this;
	Handler handler = new LoginHandler1(this);

	private void login() {
		// Indeterminate and cancelable: back can dismiss the dialog while the login thread keeps
		// running.
		progressDialog = ProgressDialog.show(context,
				getResources().getString(R.string.login_dialog_title),
				getResources().getString(R.string.login_dialog_message), true,
				true);
		new Thread(new LoginTask1(this)).start();

	}

	final void onLoginSuccess() {
		// A fresh editor is taken here rather than reusing the one from initContent.
		prefsEditor = prefs.edit();
		prefsEditor.putBoolean("autoLogin", true);
		prefsEditor.putString("inviteCode", "");
		// commit writes synchronously, so the flag is stored before the broadcast goes out.
		prefsEditor.commit();
		Intent intent = new Intent();
		intent.setAction("com.torbevel.pad.login");
		sendBroadcast(intent);
		
		// No activity is started here; finishing simply reveals the screen beneath, so receivers
		// of the broadcast must refresh any login state it shows.
		finish();
	}

	/**
	 * Stores the raw, untrimmed field text; username and password go in two separate commits.
	 */
	final void saveCredentials() {
		SharedPreferences map = getSharedPreferences(prefsName, 0);
		map.edit()
				.putString(usernameKey, usernameEdit.getText().toString())
				.commit();

		// Saved as PasswordCrypto.encrypt output; initViews reverses it with
		// PasswordCrypto.decrypt.
		map.edit()
				.putString(passwordKey,
						PasswordCrypto.encrypt(passwordEdit.getText()
								.toString())).commit();

	}

	@Override
	public void initContent() {
		setContentView(R.layout.cloud_login);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		app = TorbeVelApp.instance;

		loginManager = LoginManager.getInstance(context);
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = getSharedPreferences(prefsName, 0);
		prefsEditor = prefs.edit();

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

		titleText = (TextView) findViewById(R.id.actionbar_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("登录");
		ImageView imageView = (ImageView) findViewById(R.id.common_back);
		imageView.setOnClickListener(new LoginBackListener1(this));

	}

	@Override
	public void initViews() {

		// The empty-string defaults mean "nothing saved", which the fill checks at the end of this
		// method rely on.
		SharedPreferences map = getSharedPreferences(prefsName, 0);
		String savedUsername = map.getString(usernameKey, "");
		String savedPassword = map.getString(passwordKey, "");
		LogUtil.d(toString(), "Username:" + savedUsername);

		usernameEdit = (EditText) findViewById(R.id.et_username);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		backButton = (ImageButton) findViewById(R.id.login_backbutton);
		loginButton = (Button) findViewById(R.id.login_button);
		registerText = (TextView) findViewById(R.id.register);
		forgetPasswordText = (TextView) findViewById(R.id.forgetpwd);
		// Renders the link text underlined and in orange through Html.fromHtml.
		forgetPasswordText.setText(Html
				.fromHtml("<u><font color='#ff5c00'>忘记密码?</font></u>"));
		guestImage = (ImageView) findViewById(R.id.guest);

		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		guestImage.setOnClickListener(this);

		// Fields are filled only when a value was saved, so a first run leaves them empty.
		if (!"".equals(savedUsername))
			usernameEdit.setText(savedUsername);
		if (!"".equals(savedPassword))
			passwordEdit.setText(PasswordCrypto.decrypt(savedPassword));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_backbutton:
			this.onBackPressed();
			break;

		case R.id.login_button:
			// Because the network check has braced branches, the final else pairs with the token
			// check: an existing token calls onLoginSuccess directly.
			if (loginButton.isClickable())
				if (loginManager.getToken() == null)
					if (NetworkUtil.isNetworkAvailable(this)) {
						// Input that is only spaces counts as empty after trim and shows the error
						// toast.
						if (usernameEdit.getText().toString().trim().length() > 0
								&& passwordEdit.getText().toString().trim().length() > 0)
							login();
						else
							ToastUtil.show(this, "用户名或密码不合理",
									Toast.LENGTH_SHORT);
					} else {
						ToastUtil.show(this, R.string.check_connection,
								Toast.LENGTH_SHORT);
					}
				else
					onLoginSuccess();

			break;
		case R.id.forgetpwd:
			startActivity(new Intent(this, CloudFindPassword.class));
			break;
		case R.id.register:
			startActivity(new Intent(this, CloudRegister.class));
			break;
		case R.id.guest:
			// Guest entry opens the launcher without finishing this screen, so back returns to
			// login.
			startActivity(new Intent(this, LauncherActivity.class));
			break;
		}
	}
}
