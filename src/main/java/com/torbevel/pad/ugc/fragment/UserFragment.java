/*
 * A fragment for the user profile and settings screen, built on the chat SDK, Volley and Gson.
 * initFields runs from onCreate and loads the shared preferences, editor, Gson and image loader
 * that onCreateView and refreshUserInfo rely on. On each resume, refreshUserInfo renders the
 * nickname response cached in preferences. If that cache is empty, or the launcher reports no
 * connection, it posts the device id to the register endpoint instead, and the reply is stored and
 * rendered. The two slide switches persist booleans to the same preferences, and one onClick
 * switch routes every row to activities, cache clearing, the update check or the rating dialog.
 */
package com.torbevel.pad.ugc.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.AvatorRes;
import com.torbevel.pad.cricles.activity.MyInfoActivity;
import com.torbevel.pad.launcher.activity.AboutActivity;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.launcher.activity.RecommandActivity;
import com.torbevel.pad.launcher.activity.UserFeedBackActivty;
import com.torbevel.pad.launcher.activity.UserInformationActivity;
import com.torbevel.pad.launcher.utils.VUtils;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.ui.fragment.BaseCatogoryFragment;
import com.torbevel.pad.ui.fragment.MainFragmentFactory;
import de.hdodenhof.circleimageview.CircleImageView;
import com.torbevel.pad.ui.views.SlideSwitch;
import com.torbevel.pad.utils.DataCleanManager;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UserHeadUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own click and checked-change listener, so layout rows and the rating
 * dialog's buttons all arrive at onClick, and the dialog's radio group arrives at
 * onCheckedChanged.
 */
public class UserFragment extends BaseCatogoryFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private SlideSwitch noImgSwitch;
	/**
	 * Set from the stored "noImg" flag in initFields and flipped by onClick; the preference itself
	 * is written only by the slide listener.
	 */
	private boolean noImg;
	/**
	 * The preference file is shared by both switches, refreshUserInfo and the register callback;
	 * it is null after onDetach, which the callback checks for.
	 */
	private SharedPreferences prefs;

	/**
	 * position is ignored; each call returns a new instance with no arguments bundle.
	 */
	public static UserFragment newInstance(int position) {
		return new UserFragment();
	}

	public UserFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run here, before onCreateView, because view setup reads prefs and prefsEditor;
		// onAttach has already run, so getActivity and context are set.
		initFields();
	}

	private Intent intent;
	private TorbeVelApp app;
	/** 用户名字 */
	TextView userNameView;
	/** 用户头像 */
	CircleImageView avatarView;
	/** 用户性别 */
	ImageView sexView;
	private File cacheFile;

	private SlideSwitch disturbSwitch;
	/**
	 * Holds the value loaded when the view is built and is used only to set the switch's initial
	 * state.
	 */
	private boolean disturbEnabled;
	private TextView cacheSizeView;
	private AlertDialog scoreDialog;
	private TextView updateInfoView;
	/**
	 * A single editor from initFields, reused by both switch listeners; each put is followed by a
	 * synchronous commit.
	 */
	SharedPreferences.Editor prefsEditor;

	/**
	 * Runs after the fragment leaves its activity; later async callbacks must therefore tolerate
	 * null views and prefs.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Reflection sets the support Fragment's private child manager field to null; if that
			// field is absent or inaccessible, the exception is rethrown unchecked from onDetach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

		// Dropping these references keeps the detached fragment from holding views, the editor or
		// the dialog; handleNickResponse checks prefs and userNameView for null because of this.
		intent = null;
		app = null;
		userNameView = null;
		avatarView = null;
		cacheFile = null;
		prefs = null;
		noImgSwitch = null;
		prefsEditor = null;
		disturbSwitch = null;
		cacheSizeView = null;
		scoreDialog = null;
		sexView = null;
		System.gc();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_user, container, false);

		avatarView = (CircleImageView) v.findViewById(R.id.icon_user);

		userNameView = (TextView) v.findViewById(R.id.txt_user_name);

		sexView = (ImageView) v.findViewById(R.id.user_sex);

		updateInfoView = (TextView) v.findViewById(R.id.txt_user_info_update);
		updateInfoView.setText(SystemUtils.getUserInfoUpdateText());
		LinearLayout user = (LinearLayout) v.findViewById(R.id.btn_to_myinfo);
		user.setOnClickListener(this);
		ImageView signature = (ImageView) v.findViewById(R.id.btn_signature);
		signature.setOnClickListener(this);
		LinearLayout ll_top_title = (LinearLayout) v.findViewById(R.id.ll_top_title);
		ll_top_title.setOnClickListener(this);

		noImgSwitch = (SlideSwitch) v.findViewById(R.id.slideSwitch_noImg);
		noImgSwitch.setOnClickListener(this);
		// The initial state comes from the stored "noImg" flag, which defaults to false when never
		// written.
		noImgSwitch.setState(prefs.getBoolean("noImg", false));
		noImgSwitch.setSlideListener(new SlideSwitch.SlideListener() {
			@Override
			public void open() {
				prefsEditor.putBoolean("noImg", true);
				prefsEditor.commit();
			}

			@Override
			public void close() {
				prefsEditor.putBoolean("noImg", false);
				prefsEditor.commit();
			}
		});

		// One options object is fetched here, and both disturb listeners mutate it and hand it
		// back to the chat manager.
		chatOptions = EMChatManager.getInstance().getChatOptions();

		disturbSwitch = (SlideSwitch) v.findViewById(R.id.slideSwitch_disturb);
		// 获取上次保存的提醒设置，并设置，disturbEnabled变量用来记录之前的设置
		disturbEnabled = prefs.getBoolean("isDisturb", false);
		disturbSwitch.setState(disturbEnabled);
		// open enables the notification and then the sound, pushing the options and mirroring each
		// flag into the helper model, and leaves "isDisturb" stored as true; close undoes the two
		// in reverse order and stores false.
		disturbSwitch.setSlideListener(new SlideSwitch.SlideListener() {
			@Override
			public void open() {
				chatOptions.setNotificationEnable(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgNotification(true);

				chatOptions.setNoticeBySound(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgSound(true);
				LogUtils.debug("Debug_UserFragment", "设置可用");
				prefsEditor.putBoolean("isDisturb", false);
				prefsEditor.commit();
				prefsEditor.putBoolean("isDisturb", true);
				prefsEditor.commit();
			}

			@Override
			public void close() {
				chatOptions.setNoticeBySound(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgSound(false);

				chatOptions.setNotificationEnable(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgNotification(false);
				LogUtils.debug("Debug_UserFragment", "设置不可用");
				prefsEditor.putBoolean("isDisturb", false);
				prefsEditor.commit();

			}
		});

		LinearLayout clearCache = (LinearLayout) v.findViewById(R.id.ll_clearCache);
		clearCache.setOnClickListener(this);
		LinearLayout update = (LinearLayout) v.findViewById(R.id.ll_update);
		update.setOnClickListener(this);
		LinearLayout findapp = (LinearLayout) v.findViewById(R.id.btn_findapp);
		findapp.setOnClickListener(this);
		LinearLayout feedback = (LinearLayout) v.findViewById(R.id.btn_feedback);
		feedback.setOnClickListener(this);
		LinearLayout score = (LinearLayout) v.findViewById(R.id.ll_score);
		score.setOnClickListener(this);
		LinearLayout about = (LinearLayout) v.findViewById(R.id.ll_about);
		about.setOnClickListener(this);
		cacheSizeView = (TextView) v.findViewById(R.id.txt_cache_size);
		// With no external root directory the size stays 0, so the label shows the formatted zero
		// size rather than staying blank.
		long cacheSize = 0;
		String cacheRootDir = FileUtils.getExternalRootDir();
		if (cacheRootDir != null) {
			cacheSize = FileUtils.getDirSizeSafe(new File(cacheRootDir));
		}
		cacheSizeView.setText(FileUtils.formatFileSize(cacheSize));

		return v;
	}

	/**
	 * This needs an attached activity; context is already set by onAttach, which runs before
	 * onCreate.
	 */
	private void initFields() {
		app = TorbeVelApp.instance;
		prefs = getActivity().getSharedPreferences("torbevel", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		noImg = prefs.getBoolean("noImg", false);
		gson = new Gson();
		requestQueue = Volley.newRequestQueue(getActivity());
		imageLoader = VUtils.getImageLoader(context);
	}

	@Override
	public void onResume() {
		super.onResume();

		refreshUserInfo();
	}

	String nickname;
	String loginName;
	String icon;
	String gender;
	Gson gson;
	private boolean autoLogin;
	Context context;
	ImageLoader imageLoader;
	private RequestQueue requestQueue;
	long userId;
	private String registerUrl = "http://mobile.appservice.example/v1/api/imusers/register/deviceimei";
	EMChatOptions chatOptions;

	/**
	 * The connected branch parses the cached "NickResponse" JSON; Gson yields null for a null
	 * string, so a missing cache falls through to registration. Registration is asynchronous, so
	 * the name and gender code below renders whatever the fields held before, and the response
	 * handler renders again when the reply arrives.
	 */
	final void refreshUserInfo() {
		autoLogin = prefs.getBoolean("autoLogin", false);
		// When "isAvator" is set, a locally stored "user_icon" overrides the server icon, with the
		// server icon as the default.
		boolean isAvator = prefs.getBoolean("isAvator", false);
		if (!LauncherActivity.isConnected) {
			registerHxUser(SystemUtils.getDeviceId());
		} else {
			String tmpStr = prefs.getString("NickResponse", null);
			NickResponse acquireNick = gson.fromJson(tmpStr, new TypeToken<NickResponse>() {
			}.getType());
			if (acquireNick != null) {
				NickResponseData data = acquireNick.getDatas();
				if (data != null) {
					icon = data.getIcon();
					userId = data.getUserId();
					nickname = data.getNickname();
					loginName = data.getLoginname();
					gender = data.getGender();

					if (isAvator) {
						icon = prefs.getString("user_icon", icon);
					}

					// 上传的头像返回图片路径，否则为内置头像的序号
					if (icon == null) {
						avatarView.setImageResource(R.drawable.img_user_head);
					} else if (icon.contains("/")) {
						imageLoader.get("http://mobile.appservice.example" + icon,
								ImageLoader.getImageListener(avatarView, R.drawable.img_user_head, R.drawable.img_user_head));
					} else {
						avatarView.setImageResource(AvatorRes.avatorC3[Integer.parseInt(icon)]);
					}
				} else {
					String deviceId = SystemUtils.getDeviceId();
					if (deviceId != null) {
						registerHxUser(deviceId);
					}
				}
			} else {
				String registered = SystemUtils.getDeviceId();
				if (registered != null) {
					registerHxUser(registered);
				}
			}
		}

		// The name falls back from nickname to login name to a fixed placeholder, and an empty
		// string counts as missing.
		if (nickname != null && nickname.length() > 0) {
			userNameView.setText(nickname);
		} else if (loginName != null && loginName.length() > 0) {
			userNameView.setText(loginName);
		} else {
			userNameView.setText("用户名");
		}

		// A null gender leaves the icon in its layout state, and any value other than "male" or
		// "female" shows the "other" icon.
		if (gender != null) {
			if (gender.equals("male")) {
				sexView.setImageResource(R.drawable.ic_sex_boy);
			} else if (gender.equals("female")) {
				sexView.setImageResource(R.drawable.ic_sex_girl);
			} else {
				sexView.setImageResource(R.drawable.ic_sex_other);
			}
			sexView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The request posts the given device id as a form field with a bearer token header. Volley
	 * delivers the reply on the main thread, and an error reply leaves the screen unchanged.
	 */
	private void registerHxUser(final String registered) {
		LogUtils.debug("Debug_registHxUser", "" + registerUrl);
		// 设置网络请求
		StringRequest request = new StringRequest(Request.Method.POST, registerUrl, new Response.Listener<String>() {
			public void onResponse(String response) {

				LogUtils.debug("Debug_registHxUser", "onResponse" + response);
				handleNickResponse(response);
			}

			// The raw reply is saved first, so the next refreshUserInfo reads it from the cache
			// even when the view has since gone; prefs are reloaded through context if onDetach
			// has cleared them.
			void handleNickResponse(String response) {
				// 返回网络请求消息，进行解析
				NickResponse acquireNick = gson.fromJson(response, new TypeToken<NickResponse>() {
				}.getType());

				// 正确解析
				if (acquireNick != null) {
					if (prefs == null) {
						prefs = context.getSharedPreferences("torbevel", Context.MODE_PRIVATE);
					}
					SharedPreferences.Editor editor = prefs.edit();
					if (editor != null && response != null) {
						editor.putString("NickResponse", response);
						editor.commit();
					}
					NickResponseData nickDatas = acquireNick.getDatas();
					// The fields and views are updated only while the view still exists;
					// userNameView is null after onDetach.
					if (nickDatas != null && userNameView != null) {
						userId = nickDatas.getUserId();
						nickname = nickDatas.getNickname();
						loginName = nickDatas.getLoginname();
						gender = nickDatas.getGender();
						String icon = nickDatas.getIcon();
						// 上传的头像返回图片路径，否则为内置头像的序号
						if (icon != null) {
							// A path with "/" and no "http" is fetched from the service host, and
							// every other non-null value is used as an index into the built-in
							// avatar table.
							if (icon.contains("/") && !icon.contains("http")) {
								imageLoader.get("http://mobile.appservice.example" + icon,
										ImageLoader.getImageListener(avatarView, R.drawable.img_user_head, R.drawable.img_user_head));
							} else {
								avatarView.setImageResource(AvatorRes.avatorC3[Integer.parseInt(icon)]);
							}
						} else if (avatarView != null) {

							// With no icon, the user head helper runs first, and then the default
							// head drawable is set.
							UserHeadUtil.loadUserHead(avatarView, true);

							avatarView.setImageResource(R.drawable.img_user_head);
						}

						if (nickname != null && nickname.length() > 0) {
							userNameView.setText(nickname);
						} else if (loginName != null && loginName.length() > 0) {
							userNameView.setText(loginName);
						} else {
							userNameView.setText("用户名");
						}

						if (gender != null) {
							if (gender.equals("male")) {
								sexView.setImageResource(R.drawable.ic_sex_boy);
							} else if (gender.equals("female")) {
								sexView.setImageResource(R.drawable.ic_sex_girl);
							} else {
								sexView.setImageResource(R.drawable.ic_sex_other);
							}
							sexView.setVisibility(View.VISIBLE);
						}

					}
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			/** token参数 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> host = new HashMap<String, String>();
				host.put("Authorization", " Bearer " + CloudToken.getAccessToken());
				return host;
			}

			/** 参数 */
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// 这里就是post的参数，是map形式的
				Map<String, String> params = new HashMap<String, String>();
				// The form body carries the device id passed to registerHxUser.
				params.put("deviceimei", registered);
				LogUtils.debug("Debug_clickOk", "getParams" + params);
				return params;

			}
		};
		if (request != null) {
			// The request goes on the RequestManager queue.
			RequestManager.getRequestQueue().add(request);
		}

		LogUtils.debug("Debug_registHxUser", "end");
	}

	@Override
	public void showOrHideChannel() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This clears the factory's shared fragments collection as a whole, not just the entry for
		// this fragment.
		MainFragmentFactory.fragments.clear();
	}

	@Override
	public boolean getState() {
		// The base class hooks for channel state have nothing to do on this screen, so this
		// returns false and the other hooks are empty.
		return false;
	}

	@Override
	public void saveChannel() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept as context for initFields and for reloading prefs in the register
		// callback.
		context = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.slideSwitch_noImg: {
			// This flips only the local flag and the switch's drawn state.
			noImg = noImg ? false : true;
			noImgSwitch.setState(noImg);
		}
			break;
		case R.id.btn_signature:
		case R.id.ll_top_title: {
			intent = new Intent(getActivity(), UserInformationActivity.class);
			startActivity(intent);

		}
			break;
		case R.id.ll_clearCache: {
			// 清除本地缓存
			new Thread(new Runnable() {
				@Override
				public void run() {
					DataCleanManager.clearCache();
				}
			}).start();
			ToastUtil.showToast(getActivity(), "缓存已被清除", Toast.LENGTH_SHORT);
			cacheSizeView.setText("ok");
		}
			break;
		case R.id.ll_update: {

			// Auto popup is off, so the listener decides: an update shows the dialog, no update,
			// no wifi and timeout each show a toast, and any other status is ignored.
			UmengUpdateAgent.setDownloadListener(null);// 设置下载监听的回调
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					switch (updateStatus) {

					case UpdateStatus.Yes: // has update
						UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
						break;

					case UpdateStatus.No: // has no update
						ToastUtil.showToast(getActivity(), "已是最新版本", Toast.LENGTH_SHORT);
						Log.d("updateInfo", updateInfo.toString());
						break;

					case UpdateStatus.NoneWifi: // none wifi
						ToastUtil.showToast(getActivity(), "2/3/4G下会消耗较多流量", Toast.LENGTH_LONG);
						break;

					case UpdateStatus.Timeout: // time out
						ToastUtil.showToast(getActivity(), "请求超时", Toast.LENGTH_SHORT);
						break;
					}
				}
			});

			UmengUpdateAgent.update(getActivity());

		}
			break;
		case R.id.btn_findapp: {
			Intent intent = new Intent(getActivity(), RecommandActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.btn_feedback: {
			Intent intent = new Intent(getActivity(), UserFeedBackActivty.class);
			// These extras carry whatever the last refresh loaded, so they can be null or 0 before
			// any user data arrives.
			intent.putExtra("userId", userId);
			intent.putExtra("loginName", loginName);
			intent.putExtra("nickName", nickname);
			intent.putExtra("icon", icon);
			startActivity(intent);
		}
			break;
		case R.id.ll_score: {
			// A new dialog is built on every click and kept in scoreDialog so that
			// onCheckedChanged can dismiss it.
			scoreDialog = new AlertDialog.Builder(getActivity()).create();

			View view = View.inflate(getActivity(), R.layout.dialog_pingfen, null);
			scoreDialog.setView(view);
			RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.btn_pingfen_detail);
			radioGroup.setOnCheckedChangeListener(this);
			TextView tvGoog = (RadioButton) view.findViewById(R.id.btn_good);
			View tvBad = view.findViewById(R.id.btn_bad);
			View tvCancel = view.findViewById(R.id.btn_cancel);
			tvGoog.setOnClickListener(this);
			tvBad.setOnClickListener(this);
			tvCancel.setOnClickListener(this);

			scoreDialog.show();
		}
			break;
		case R.id.ll_about: {
			Intent intent = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.btn_to_myinfo: {
			// A userId of 0 means no user data has loaded, so the row does nothing; otherwise an
			// id of 42 is passed as the string "42".
			if (0 != userId) {
				Intent intent = new Intent(getActivity(), MyInfoActivity.class);

				intent.putExtra("userId", userId + "");
				intent.putExtra("userIcon", icon);
				LogUtils.debug("Debug_userinformation", "userIcon" + icon);
				intent.putExtra("deviceid", SystemUtils.getDeviceId());
				intent.putExtra("userNickName", nickname);
				startActivity(intent);
			}
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each of the three choices only dismisses the dialog, and nothing about the rating is
		// stored.
		switch (checkedId) {
		case R.id.btn_good:
			scoreDialog.dismiss();
			break;
		case R.id.btn_bad:
			scoreDialog.dismiss();
			break;
		case R.id.btn_cancel:
			scoreDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/** 从后台线程切回主线程刷新用户信息 */
	public void refreshUserInfoLater() {
		// The worker thread only looks up the activity and posts refreshUserInfo; once the
		// fragment is detached, getActivity returns null, the NullPointerException is caught, and
		// the refresh is skipped.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Activity activity = getActivity();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshUserInfo();
						}
					});
				} catch (Exception localException) {
				}
			}
		});
		t.start();
	}
}
