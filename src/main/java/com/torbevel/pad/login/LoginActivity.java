/*
 * Runs a login screen. initData fills the username and password fields from the "torbevel"
 * preferences. The login button starts a worker thread that calls CloudUserDataHelper.login,
 * parses the returned token, fetches the user record by login name, caches it and sets auto-login
 * flags. loginHandler dismisses the progress dialog and shows toasts. redirectToLauncher opens
 * LauncherActivity and downloads the user's icon, and a "com.torbevel.pad.login" broadcast
 * follows. The third-party buttons ask ShareSDK for user info and relay its callbacks to handler
 * as MSG_AUTH_* codes. cloudToken, app and handler are set in initViews, so clicks and SDK
 * callbacks depend on it having run.
 */
package com.torbevel.pad.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.launcher.bean.UserInfoByName;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.HttpHelper;
import com.torbevel.pad.launcher.utils.ImageUtils;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.StringUtils;
import com.torbevel.pad.utils.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener, PlatformActionListener {

	/**
	 * MSG_LOGIN_* codes go to loginHandler and MSG_AUTH_* codes go to handler. Because
	 * loginHandler also switches on CloudUserDataHelper.MSG_LOGIN_ERROR, that constant must differ
	 * from 0 and 1, or the switch will not compile.
	 */
	private static final int MSG_LOGIN_FAILED = 0;

	private static final int MSG_LOGIN_DONE = 1;

	private static final int MSG_AUTH_CANCEL = 2;

	private static final int MSG_AUTH_ERROR = 3;

	private static final int MSG_AUTH_COMPLETE = 4;

	private Handler handler;

	private OnLoginListener loginListener;

	private ImageView wechatIcon;

	private ImageView qqIcon;

	private ImageView sinaIcon;

	private TextView registerView;

	private TextView forgetPwdView;
	private TextView loginButton;

	EditText etUsername;
	EditText etPassword;
	File iconFile;
	ProgressDialog progressDialog;
	private String userNameCache;
	private String passwordCache;
	/**
	 * initData reads the same keys as the literals "name" and "pwd", so renaming these keys means
	 * changing those literals too.
	 */
	private final String prefKeyTokenMap = "ACCESS_TOKEN_MAP";
	private final String prefKeyName = "name";
	private final String prefKeyPwd = "pwd";

	CloudToken cloudToken;
	CloudUserDataHelper userDataHelper = new CloudUserDataHelper();
	private String savedUserName = null;
	private String savedPassword = null;
	/**
	 * Points at this activity so the anonymous handler and the login thread have a Context to pass
	 * to ToastUtil and ProgressDialog.
	 */
	Context context3 = this;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	TorbeVelApp app;

	public void setLoginListener(OnLoginListener listener) {
		loginListener = listener;
	}

	public LoginActivity() {
	}

	/**
	 * The handler is built without a Looper, so it runs messages on the thread that constructs the
	 * activity. Every message dismisses the dialog first. For MSG_LOGIN_ERROR, msg.obj holds the
	 * server's error text as a String.
	 */
	Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case MSG_LOGIN_FAILED:
				ToastUtil.showToastResource(context3, R.string.login_failed,
						Toast.LENGTH_SHORT);
				break;
			case MSG_LOGIN_DONE:
				if (isFinishing()) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
				break;
			case CloudUserDataHelper.MSG_LOGIN_ERROR:
				// 登录请求返回的错误信息
				String error = (String) msg.obj;
				ToastUtil.showToast(context3, error, Toast.LENGTH_SHORT);
			default:
				break;
			}
		}
	};
	String userName;
	String password;

	/**
	 * The dialog is indeterminate and cancelable (the two trailing true flags). The fields are
	 * read on the worker thread, and the results are written into the userName and password
	 * fields.
	 */
	private void login() {
		progressDialog = ProgressDialog.show(context3, getResources()
				.getString(R.string.login_loading), getResources().getString(
				R.string.login_dialog_message), true, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				userName = etUsername.getText().toString().trim();
				password = etPassword.getText().toString().trim();
				if (userName == null && password == null)
					return;

				// On success, userDataHelper.loginInfo holds the raw login response, which
				// parseToken turns into the static access token read below.
				if (userDataHelper.login(loginHandler, userName, password)) {
					// 获取AccessToken
					cloudToken.parseToken(userDataHelper.loginInfo);
					LogUtils.d(className, "ACCESSTOKEN:"
							+ (CloudToken.getAccessToken() != null));
					// This stores the untrimmed field text, while the request uses the trimmed
					// copies.
					saveLoginInfo();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("loginName", userName
							.trim()));
					Map<String, String> headers = new HashMap<String, String>();
					// The header value is a space, then "Bearer", then the token; downloadUserIcon
					// builds the same header.
					headers.put("Authorization", " Bearer "
							+ CloudToken.getAccessToken());
					try {
						HttpHelper.HttpResult result = HttpHelper
								.postForm("http://server.example/v1/api/users/getUserByLoginName",
										params, headers);
						LogUtils.log(className, "响应码" + result.getCode());
						// On any other code nothing is cached, but the flow still sends
						// MSG_LOGIN_DONE and redirects.
						if (result.getCode() == 200) {
							LogUtils.log(className, "userinfo " + result.getBody());
							Gson gson = new Gson();
							UserInfoByName userinfo = gson
									.fromJson(result.getBody(),
											new TypeToken<UserInfoByName>() {
											}.getType());
							// The user member of the response is itself JSON text. It is parsed a
							// second time here and also written to the cache file below.
							LoginUser user = gson.fromJson(
									userinfo.getUser(),
									new TypeToken<LoginUser>() {
									}.getType());
							LogUtils.log(className, "user  " + user.toString());
							if (user.getDeviceId() != null) {
								// The device id is staged on the editor from initData and only
								// persisted by the commit further down.
								if (prefsEditor != null) {
									prefsEditor.putString("autoLoginDeviceId",
											user.getDeviceId());
								}
							}
							// The path is the cache directory string followed directly by the
							// login name, with no separator added here.
							File file = new File(FileUtils.getHomeCacheDir()
									+ user.getLoginname());
							FileUtils
									.writeStringToFile(
											StringUtils
													.encryptWithDefaultKey(userinfo
															.getUser()),
											file.getAbsolutePath(), false);
							app.setLoginUser(user);
							prefsEditor.putBoolean("autoLogin", true);
							prefsEditor.putString("inviteCode", "");
							// A single commit stores deviceId, autoLogin and the emptied
							// inviteCode together.
							prefsEditor.commit();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					loginHandler.sendEmptyMessage(MSG_LOGIN_DONE);
					redirectToLauncher();
				} else {
					Message msg = loginHandler.obtainMessage();
					msg.what = MSG_LOGIN_FAILED;
					loginHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * If the starting intent has a "from" extra, this only finishes. Otherwise it opens
	 * LauncherActivity with CLEAR_TOP and starts the icon download, which needs app's login user
	 * to be set.
	 */
	final void redirectToLauncher() {
		if (getIntent().getStringExtra("from") == null) {
			Intent intent = new Intent(this, LauncherActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			downloadUserIcon();
		}
		finish();
	}

	/**
	 * Each value gets its own edit and commit. initData reads both back and decrypts "pwd" with
	 * the matching decryptWithDefaultKey.
	 */
	final void saveLoginInfo() {
		prefs = this.getSharedPreferences("torbevel", Context.MODE_PRIVATE);
		prefs.edit().putString(prefKeyName, etUsername.getText().toString())
				.commit();
		prefs.edit()
				.putString(prefKeyPwd,
						StringUtils.encryptWithDefaultKey(etPassword.getText()
								.toString())).commit();
		prefs = null;
	}

	/**
	 * initData treats empty strings as nothing saved, so writing "" clears the prefill without
	 * removing the keys.
	 */
	private void clearSavedLogin() {
		prefs = this.getSharedPreferences("torbevel", Context.MODE_PRIVATE);
		LogUtils.d(className, "" + (prefs == null));
		prefs.edit().putString(prefKeyName, "").commit();
		prefs.edit().putString(prefKeyPwd, "").commit();
		prefs = null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.login_button:
			if (!loginButton.isClickable()) {
				return;
			}
			// If a token already exists, the network login is skipped and the user goes straight
			// to the launcher.
			if (cloudToken.getAccessToken() == null) {
				if (NetWorkHelper.isNetworkAvailable(this)) {
					// Both fields must be non-empty after trimming. For example, a username of "
					// " trims to length 0 and gets the warning toast.
					if (etUsername.getText().toString().trim().length() > 0
							&& etPassword.getText().toString().trim().length() > 0) {
						login();
					} else {
						ToastUtil.showToast(this, "用户名或密码不合理",
								Toast.LENGTH_SHORT);
					}
				} else {
					ToastUtil.showToastResource(this, R.string.check_connection,
							Toast.LENGTH_SHORT);
				}
			} else {
				redirectToLauncher();
			}
			break;
		case R.id.register:
			Intent registrIntent = new Intent(this, RegisterActivity.class);
			startActivity(registrIntent);
			break;
		case R.id.forgetpwd:
			Intent getPWDIntent = new Intent(this, FindPasswordActivity.class);
			startActivity(getPWDIntent);
			break;
		case R.id.login_wechat:
			authorize(ShareSDK.getPlatform(Wechat.NAME));
			break;
		case R.id.login_qq:
			authorize(ShareSDK.getPlatform(QQ.NAME));
			break;
		case R.id.login_sina:
			authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
			break;
		}
	}

	/**
	 * SSO is turned off, and showUser(null) asks the platform for the current user's info. Only
	 * ACTION_USER_INFOR results in the callbacks below become messages.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}

		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			// The platform name goes at index 0 and the result map at index 1; handleMessage
			// unpacks them in that order.
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The stack trace is printed for every action, not only for user-info requests.
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false lets Handler also run its own handleMessage after this callback.
		switch (msg.what) {
		case MSG_AUTH_COMPLETE: {
			ToastUtil.showToastResource(this, R.string.auth_complete,
					Toast.LENGTH_SHORT);
			Object[] objs = (Object[]) msg.obj;
			String platform = (String) objs[0];
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
		}
			break;
		case MSG_AUTH_ERROR: {
			ToastUtil.showToastResource(this, R.string.auth_error,
					Toast.LENGTH_SHORT);
		}
			break;
		case MSG_AUTH_CANCEL: {
			ToastUtil.showToastResource(this, R.string.auth_cancel,
					Toast.LENGTH_SHORT);
		}
			break;
		}
		return false;
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_login);
		app = TorbeVelApp.instance;
		cloudToken = CloudToken.getInstance(context3);
		handler = new Handler(this);
		ShareSDK.initSDK(this);
	}

	@Override
	public void initData() {
		// prefsEditor is kept for the login thread's later puts and commit, while prefs is cleared
		// once the fields are filled.
		prefs = this.getSharedPreferences("torbevel", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		savedUserName = prefs.getString("name", "");
		savedPassword = prefs.getString("pwd", "");
		LogUtils.d(toString(), "Username:" + savedUserName);
		etUsername = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		loginButton = (TextView) findViewById(R.id.login_button);
		registerView = (TextView) findViewById(R.id.register);
		forgetPwdView = (TextView) findViewById(R.id.forgetpwd);
		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		forgetPwdView.setOnClickListener(this);
		if (!"".equals(savedUserName)) {
			etUsername.setText(savedUserName);
		}
		if (!"".equals(savedPassword)) {
			etPassword.setText(StringUtils.decryptWithDefaultKey(savedPassword));
		}
		prefs = null;
		wechatIcon = (ImageView) findViewById(R.id.login_wechat);
		qqIcon = (ImageView) findViewById(R.id.login_qq);
		sinaIcon = (ImageView)findViewById(R.id.login_sina);

		wechatIcon.setOnClickListener(this);
		qqIcon.setOnClickListener(this);
		sinaIcon.setOnClickListener(this);
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		titleView.setText("登录");
	}

	/**
	 * Any old <loginname>.jpg in the cache directory is deleted first. An icon of null or "0"
	 * broadcasts at once. Otherwise the broadcast is sent only after a successful download and
	 * save; the error listener only prints the error.
	 */
	private void downloadUserIcon() {
		app = TorbeVelApp.instance;
		iconFile = new File(FileUtils.getHomeCacheDir(), app.getLoginUser()
				.getLoginname() + ".jpg");
		if (iconFile.isDirectory() || iconFile.exists()) {
			iconFile.delete();
		}
		LogUtils.d(className, "icon" + app.getLoginUser().getIcon());
		if (app.getLoginUser().getIcon() == null
				|| app.getLoginUser().getIcon().equals("0")) {
			sendLoginBroadcast();
			return;
		}
		String imgUrl = app.getLoginUser().getIcon();
		// Both limits are 0, which Volley's ImageRequest treats as no resizing, so the bitmap is
		// decoded at full size with the default config for the null argument.
		int mainScreenWidth = 0;
		int mainScreenHeight = 0;
		ImageRequest imageRequest = new ImageRequest("http://server.example"
				+ imgUrl, new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap response) {
				saveHeadIcon(response);
			}

			void saveHeadIcon(Bitmap response) {
				LogUtils.log(className, response.toString());
				ImageUtils.saveBitmap(iconFile.getAbsolutePath(), response);
				LogUtils.d(className, "getNewHead  on response  ");
				sendLoginBroadcast();
			}
		}, mainScreenHeight, mainScreenWidth, null, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				arg0.printStackTrace();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", " Bearer "
						+ CloudToken.getAccessToken());
				return headers;
			}
		};
		RequestManager.getRequestQueue().add(imageRequest);
	}

	/**
	 * The broadcast is sent through the application object, so it does not depend on this
	 * activity, which redirectToLauncher may already have finished.
	 */
	final void sendLoginBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.torbevel.pad.login");
		app.sendBroadcast(intent);
	}
}
