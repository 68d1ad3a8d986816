package com.torbevel.pad.launcher.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.AdDialogMsg;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.launcher.utils.VUtils;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.login.CloudUserDataHelper;
import com.torbevel.pad.news.activity.SearchActivity;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.service.TorbeVelService;
import com.torbevel.pad.service.UserCountService;
import com.torbevel.pad.ugc.UGCActivity;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.StringUtils;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.dialogUtils.DialogUtils;

import java.util.List;

import butterknife.ButterKnife;

/**
 * The start screen: a splash with the ad and a countdown, then the five tabs of MainTab. On the
 * first run it asks for a nickname; with saved credentials it logs in in the background.
 */
public class LauncherActivity extends BaseActivity {
	/** The network state the friends screens read. */
	public static boolean isConnected;
	/** Set when this account signed in elsewhere; the friends list reads it. */
	public static boolean isConflict;
	/** Whether this device's user is known to the server (its NickResponse is stored); the news comments read it. */
	public static boolean isLogin;

	/**
	 * This request code is matched in onActivityResult to tell a return from UGCActivity apart.
	 */
	private static final int REQUEST_UGC = 1;

	// Bound by LauncherActivity$$ViewInjector.
	RelativeLayout layoutRestart;
	TextView actionbarTitle;
	ImageButton actionbarSearch;
	ImageView actionbarHistory;
	FrameLayout contentFrame;
	FrameLayout contentTab;
	LinearLayout llUsingAmount;
	LinearLayout actionbarCenter;
	TextView tvPass;
	LinearLayout llPass;

	final android.os.Handler handler = new LauncherActivity$1(this);
	TorbeVelApp app;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	final Gson gson = new Gson();
	ImageLoader imageLoader;

	// Splash and ad.
	TextView countDownView;
	View restartContainer;
	View adContentLayout;
	ImageView adImage;
	/**
	 * Written on the main thread by taps on the ad or the skip button. It is volatile so reads
	 * from other threads see the write.
	 */
	volatile boolean adOpened;
	private AdDialogMsg adDialogMsg;

	// First-run nickname.
	View userScrollView;
	EditText nickNameInput;
	ImageView firstUserAvatar;
	final NickInfo nickInfo = new NickInfo();
	boolean useDefaultNickname;
	boolean pendingLoginFlag;
	String lastIconId;
	NickResponseData nickResponseData;

	// Login and check-in.
	String userName;
	String userPassword;
	CloudUserDataHelper cloudDataHelper;
	CloudToken cloudToken;
	LoginUser loginUser;
	TextView statusView;
	Dialog dialog;

	private FragmentTabHost tabHost;
	private boolean accountRemoved;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_launcher);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		backButton.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// Must run first: the injected views, such as tvPass, llPass and actionbarCenter, are null
		// until it does, and the aliases below copy them.
		ButterKnife.inject(this);
		app = TorbeVelApp.instance;
		prefs = getSharedPreferences("torbevel", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		imageLoader = VUtils.getImageLoader(this);
		isConnected = NetWorkHelper.isNetworkConnected(this);
		// Recomputed in onResume, since a NickResponse may be stored while other screens are open.
		isLogin = prefs.getString("NickResponse", null) != null;

		countDownView = tvPass;
		restartContainer = layoutRestart;
		adContentLayout = llUsingAmount;
		adImage = (ImageView) findViewById(R.id.img_launcher_ad);
		userScrollView = findViewById(R.id.scroll_first_user);
		nickNameInput = (EditText) findViewById(R.id.et_first_nickname);
		firstUserAvatar = (ImageView) findViewById(R.id.img_first_avatar);

		// The order matters. initStatusView adds to actionbarCenter and initTabs sets
		// actionbarTitle, both injected above.
		initStatusView();
		initTabs();
		initSplash();
		startService(new Intent(this, TorbeVelService.class));
		startService(new Intent(this, UserCountService.class));
		autoLogin();
	}

	/** The score shown in the action bar; a tap checks in. */
	private void initStatusView() {
		statusView = new TextView(this);
		statusView.setTextColor(getResources().getColor(R.color.text_light));
		statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_signin, 0, 0, 0);
		float score = prefs.getFloat("score", 0);
		// A score of 0, or none stored, shows blank. A score of 12 shows as "12.0".
		statusView.setText(score != 0 ? score + "" : "");
		// statusView is made here without an id, so onClick matches it by reference before
		// switching on ids.
		statusView.setOnClickListener(this);
		actionbarCenter.addView(statusView);
		actionbarHistory.setVisibility(View.GONE);
	}

	private void initTabs() {
		tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.content_tab);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (MainTab tab : MainTab.values()) {
			View indicator = inflater.inflate(R.layout.tab_indicator_main, null);
			((ImageView) indicator.findViewById(R.id.tab_icon)).setImageResource(tab.getIconRes());
			((TextView) indicator.findViewById(R.id.tab_title)).setText(tab.getTitleRes());
			// The tab tag is the enum name, so onTabChanged can turn it back with MainTab.valueOf.
			TabHost.TabSpec spec = tabHost.newTabSpec(tab.name()).setIndicator(indicator);
			tabHost.addTab(spec, tab.getFragmentClass(), null);
		}
		// QUICK has no fragment: its tab is the post button, which opens the post menu instead of
		// being selected.
		tabHost.getTabWidget().getChildTabViewAt(MainTab.QUICK.getId()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LauncherActivity.this, UGCActivity.class), REQUEST_UGC);
			}
		});
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// valueOf throws for any tag that is not a MainTab name. Every tag added above is
				// one.
				actionbarTitle.setText(MainTab.valueOf(tabId).getTitleRes());
			}
		});
		// The listener was set after the tabs were added, so it has not fired for the current tab,
		// and the title is set here.
		actionbarTitle.setText(MainTab.TWEET.getTitleRes());
	}

	/** The splash: the last ad picture while the new ad message loads, and the countdown. */
	private void initSplash() {
		// Shows the picture of the last ad while the new message loads. With none stored, or an
		// empty one, no picture is requested.
		String picUrl = prefs.getString("AdPic0", null);
		if (picUrl != null && picUrl.length() > 0) {
			imageLoader.get(picUrl, ImageLoader.getImageListener(adImage, R.drawable.color_rec, R.drawable.color_rec));
		}
		adImage.setOnClickListener(this);
		llPass.setOnClickListener(this);
		StringRequest request = new StringRequest("http://mobile.padhost.example/v1/api/ad/get?location=launcher",
				new LauncherActivity$23(this), new LauncherActivity$24(this));
		RequestManager.getRequestQueue().add(request);
		// Starts the splash countdown on its own thread.
		new LauncherActivity$2(this).start();
	}

	/**
	 * Shows the ad of the message in the splash and keeps its picture for the next start.
	 */
	void initAdmsg(String response) {
		try {
			// Malformed JSON, or a reply that is not an object, throws RuntimeException
			// subclasses, which are caught below. The splash then keeps the old picture.
			JsonObject json = new JsonParser().parse(response).getAsJsonObject();
			List<AdDialogMsg> ads = gson.fromJson(json.get("data"), new TypeToken<List<AdDialogMsg>>() {
			}.getType());
			// Only the first ad of the reply is used.
			if (ads != null && ads.size() > 0) {
				adDialogMsg = ads.get(0);
				// Stored before the picture loads, so the next start shows this ad even if this
				// load never finishes.
				prefsEditor.putString("AdPic0", adDialogMsg.getPicURL());
				prefsEditor.commit();
				imageLoader.get(adDialogMsg.getPicURL(), ImageLoader.getImageListener(adImage, R.drawable.color_rec,
						R.drawable.color_rec));
			}
		} catch (RuntimeException e) {
			LogUtils.log(className, "ad message: " + e);
		}
	}

	/**
	 * After the splash: on the first run, the nickname and avatar the server suggests for this
	 * device, to keep or change.
	 */
	void initChangeUserIcon() {
		// The key is absent on the first run, so it defaults to true. The OK button stores false.
		if (!prefs.getBoolean("isFristOk", true)) {
			return;
		}
		userScrollView.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_first_ok).setOnClickListener(this);
		findViewById(R.id.btn_first_skip).setOnClickListener(new LauncherActivity$10(this));
		StringRequest request = new StringRequest("http://mobile.tabletapp.example/v1/api/users/nickname/get?deviceId="
				+ SystemUtils.getDeviceId(), new LauncherActivity$14(this), new LauncherActivity$15(this));
		RequestManager.getRequestQueue().add(request);
	}

	/**
	 * Sends the typed nickname, or with useDefaultNickname the suggested one, for this device.
	 */
	void submitNickname() {
		// With useDefaultNickname the typed text is ignored, and the suggested name is sent.
		String nickName = useDefaultNickname ? nickInfo.getNickName() : nickNameInput.getText().toString().trim();
		// The suggested avatar's id is sent with either nickname.
		lastIconId = nickInfo.getId() + "";
		LauncherActivity$13 request = new LauncherActivity$13(this, Request.Method.POST,
				"http://mobile.tabletapp.example/v1/api/users/nickname/set", new LauncherActivity$11(this, nickName),
				new LauncherActivity$12(this), SystemUtils.getDeviceId(), nickName, nickInfo.getId() + "");
		RequestManager.getRequestQueue().add(request);
	}

	void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** With the saved name and password of an earlier login, logs in again in the background. */
	private void autoLogin() {
		String savedPwd = prefs.getString("pwd", "");
		// Both the autoLogin flag and a non-empty saved password are needed. Otherwise nothing
		// happens.
		if (!prefs.getBoolean("autoLogin", false) || savedPwd.length() == 0) {
			return;
		}
		userName = prefs.getString("name", null);
		// The password is kept encrypted in the prefs and decrypted here for the login.
		userPassword = StringUtils.decryptWithDefaultKey(savedPwd);
		cloudDataHelper = new CloudUserDataHelper();
		cloudToken = CloudToken.getInstance(this);
		// The login runs off the main thread.
		new Thread(new LauncherActivity$16(this)).start();
	}

	/** The daily check-in of the signed-in user; without one, offers to log in. */
	void signIn() {
		LoginUser user = app.getLoginUser();
		// Without a user or user id no request is sent; the dialog offers to log in instead.
		if (user == null || user.getId() == null) {
			dialog = new AlertDialog.Builder(this).setTitle(R.string.login_dialog_title)
					.setMessage(R.string.login_dialog_message)
					.setNegativeButton(R.string.cancel, new LauncherActivity$17(this))
					.setPositiveButton(R.string.login, new LauncherActivity$18(this)).create();
			dialog.show();
			return;
		}
		LauncherActivity$22 request = new LauncherActivity$22(this, Request.Method.PUT,
				"http://mobile.appserver.example/v1/api/score/sign/" + user.getId(), new LauncherActivity$20(this),
				new LauncherActivity$21(this));
		RequestManager.getRequestQueue().add(request);
	}

	public boolean isAccountRemoved() {
		return accountRemoved;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so returning from other screens picks up network or login
		// changes.
		isConnected = NetWorkHelper.isNetworkConnected(this);
		isLogin = prefs.getString("NickResponse", null) != null;
	}

	@Override
	public void onClick(View v) {
		if (v == statusView) {
			signIn();
			return;
		}
		switch (v.getId()) {
		case R.id.img_launcher_ad:
			// A tap on the ad and a tap on skip both set adOpened. Only the ad opens the dialog,
			// and only once a message has loaded.
			adOpened = true;
			if (adDialogMsg != null) {
				DialogUtils.getInstance().showAdDialog(this, adDialogMsg);
			}
			break;
		case R.id.ll_pass:
			adOpened = true;
			break;
		case R.id.btn_first_ok:
			userScrollView.setVisibility(View.GONE);
			// Cleared before submitNickname, which reads it to choose the typed name.
			useDefaultNickname = false;
			submitNickname();
			// Stored so initChangeUserIcon returns at once on later starts.
			prefsEditor.putBoolean("isFristOk", false);
			prefsEditor.commit();
			hideSoftInput(nickNameInput);
			break;
		case R.id.actionbar_search:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9: something was posted; it shows in the friends circle.
		if (requestCode == REQUEST_UGC && resultCode == 9) {
			// Switches to the tab that shows the new post.
			tabHost.setCurrentTab(MainTab.EXPLORE.getId());
		}
	}

	/** The nickname and avatar number suggested for this device. */
	static class NickInfo {
		/**
		 * The number of the suggested avatar. It is sent as lastIconId with the nickname.
		 */
		private int id;
		private String nickName;

		int getId() {
			return id;
		}

		void setId(int id) {
			this.id = id;
		}

		String getNickName() {
			return nickName;
		}

		void setNickName(String nickName) {
			this.nickName = nickName;
		}
	}
}
