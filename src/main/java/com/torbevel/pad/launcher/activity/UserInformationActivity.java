/*
 * Shows and edits the signed-in user's profile: nickname, gender, avatar, password change and
 * logout. initViews binds views and opens the "torbevel" preferences, then initData fills userId,
 * nickname, loginName, genderValue and avatarUrl from the app's login user when autoLogin is set,
 * else from cached NickResponse JSON. With no cached data it registers a device account by IMEI
 * through two chained POSTs. onResume copies those fields to the screen. Nickname and gender edits
 * both go through updateNickname, and avatar changes flow through camera or gallery, a crop
 * intent, a saved JPEG and a Handler.
 */
package com.torbevel.pad.launcher.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.AvatorRes;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.launcher.utils.VUtils;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.login.FindPasswordActivity;
import com.torbevel.pad.login.LoginActivity;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.Constant;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.swipback.SwipeBackLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UserInformationActivity extends BaseActivity implements TextWatcher, View.OnClickListener{

	@InjectView(R.id.btn_nickName)
	RelativeLayout btnNickName;

	@InjectView(R.id.btn_gendar)
	RelativeLayout btnGendar;

	@InjectView(R.id.img_gendar)
	ImageView imgGendar;

	@InjectView(R.id.btn_changepwd)
	RelativeLayout btnChangepwd;

	/**
	 * Confirm button of the nickname editor; onTextChanged enables it, and a successful update
	 * disables it again.
	 */
	@InjectView(R.id.btn_nickName_editor)
	Button btnNickNameOk;

	/**
	 * Inline nickname editor panel, toggled between VISIBLE and GONE by the nickname row.
	 */
	@InjectView(R.id.editeor_nickName)
	LinearLayout llNickNameEditor;

	@InjectView(R.id.et_editor)
	EditText etEditor;

	@InjectView(R.id.btn_head)
	RelativeLayout btnHead;

	@InjectView(R.id.btn_logout)
	Button btnLogout;

	@InjectView(R.id.img_nickname_cancel)
	ImageView imgNicknameCancel;

	@InjectView(R.id.txt_nickName)
	TextView txtNickName;

	private View contentView;

	/**
	 * Photo-source dialog, kept in a field so the camera and gallery handlers in onClick can
	 * dismiss it.
	 */
	private AlertDialog popupDialog;

	NickResponse nickResponse;
	NickResponseData nickResponseData;

	ImageLoader imageLoader;

	private String avatarUrl;

	SharedPreferences preferences;
	/**
	 * Shared editor for the autoLogin and NickResponse writes; commit() persists synchronously.
	 */
	private SharedPreferences.Editor editor;

	CircleImageView avatarView;

	/**
	 * Rebuilt on every showGenderPopup call; the gender cases in onClick dismiss it.
	 */
	PopupWindow genderPopup;


	/**
	 * Set only when showGenderPopup inflates the popup, so the gender cases in onClick rely on the
	 * popup having been shown first.
	 */
	private ImageView boyCheck;
	private ImageView girlCheck;
	private ImageView otherCheck;

	/**
	 * Value sent and displayed, taken from the editor text or from the nickname/loginName fallback
	 * in onResume; distinct from the lowercase nickname field below, which holds the stored name.
	 */
	String nickName;
	/**
	 * Copy of genderValue taken in onResume and updateNickname; this is the value posted to the
	 * server and cached.
	 */
	private String gender;

	/**
	 * Cropped image file written by saveCropResult and decoded by the handler.
	 */
	File tmpFile;

	File avatarFile;

	/**
	 * Read once in initData; chooses whether profile data comes from, and is written back to, the
	 * app's login user or the cached NickResponse JSON.
	 */
	Boolean autoLogin;

	/**
	 * Stays 0 until a login user, the cache or device registration supplies an id.
	 */
	long userId;

	String nickname;
	String loginName;
	/**
	 * "male" and "female" select their icons; any other non-null value, such as "middlesex" from
	 * the popup, is shown as the third option.
	 */
	String genderValue;

	/**
	 * The "not logged in" prompt; a showing one is dismissed before a new one replaces it.
	 */
	AlertDialog dialog;

	TorbeVelApp app;

	/**
	 * Endpoint shared by registerHxUser and registerHxUserAgain.
	 */
	private String registerUrl = "http://mobile.tabletapp.example/v1/api/imusers/register/deviceimei";

	/**
	 * ButterKnife routes clicks on the listed ids here; the avatar image and popup rows go to
	 * onClick instead.
	 */
	@OnClick({R.id.btn_head,R.id.btn_changepwd, R.id.btn_nickName,  R.id.btn_gendar,  R.id.btn_logout, R.id.btn_nickName_editor,R.id.img_nickname_cancel})
	public void  OnClick(View view) {
		switch (view.getId()) {
			case R.id.btn_head:
				// Header row: a userId of -1 gets a login prompt, whose positive button opens
				// LoginActivity; any other id opens the photo-source dialog.
				if (userId == -1) {
					if (dialog != null&&dialog.isShowing()){
						dialog.dismiss();
					}
					dialog =  new AlertDialog.Builder(this).setTitle("提示")
							.setMessage(getResources().getString(R.string.not_login))
							.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(UserInformationActivity.this, LoginActivity.class);
									startActivity(intent);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create();
					dialog.setIcon(android.R.drawable.ic_dialog_info);
					dialog.show();
				} else {
					showPhotoDialog();
				}
				break;
			case R.id.btn_changepwd:
				Intent intent = new Intent(this,FindPasswordActivity.class);
				startActivity(intent);
				break;

			case R.id.img_nickname_cancel:
				etEditor.setText("");
				break;
			case R.id.btn_nickName:
				// Opening the editor pre-fills the stored nickname, which fires onTextChanged;
				// closing plays the exit animation before hiding.
				if (llNickNameEditor.getVisibility() == View.GONE) {
					llNickNameEditor.setVisibility(View.VISIBLE);
					etEditor.setText(nickname);
					Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.gendar_pop_enter);
					llNickNameEditor.setAnimation(animation1);
				} else {
					Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.gendar_pop_exit);
					llNickNameEditor.setAnimation(animation1);
					llNickNameEditor.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_nickName_editor:
				// Empty text sends nothing and leaves the editor open; a non-empty name hides it
				// and posts the new name with the current gender.
				nickName = etEditor.getText().toString();
				if (nickName != null && nickName.length() > 0) {
					llNickNameEditor.setVisibility(View.GONE);
					updateNickname();
				}
				break;
			case R.id.btn_gendar:
				showGenderPopup(view);
				break;
			case R.id.btn_logout:
				logout();
				break;
			default:
				break;
		}
	}

	/**
	 * Inflates a fresh gender popup, wires its three rows to onClick and marks the current
	 * genderValue. For example "female" shows only the girl check, while a null genderValue leaves
	 * the layout's own check visibility untouched.
	 */
	private void showGenderPopup(View v) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.userinformation_gendar_dialog, null, false);
		genderPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout boy = (RelativeLayout)layout.findViewById(R.id.rl_boy);
		boy.setOnClickListener(this);

		RelativeLayout girl = (RelativeLayout)layout.findViewById(R.id.rl_girl);
		girl.setOnClickListener(this);

		RelativeLayout other = (RelativeLayout)layout.findViewById(R.id.rl_other);
		other.setOnClickListener(this);

		boyCheck = (ImageView)layout.findViewById(R.id.img_boy_check);
		girlCheck = (ImageView)layout.findViewById(R.id.img_girl_check);
		otherCheck = (ImageView)layout.findViewById(R.id.img_other_check);

		if (genderValue != null){
			if (genderValue.equals("male")){
				boyCheck.setVisibility(View.VISIBLE);
				girlCheck.setVisibility(View.GONE);
				otherCheck.setVisibility(View.GONE);
			}else if (genderValue.equals("female")){
				boyCheck.setVisibility(View.GONE);
				girlCheck.setVisibility(View.VISIBLE);
				otherCheck.setVisibility(View.GONE);
			}else {
				boyCheck.setVisibility(View.GONE);
				girlCheck.setVisibility(View.GONE);
				otherCheck.setVisibility(View.VISIBLE);
			}
		}
		genderPopup.setFocusable(true);
		// -1 is 0xFFFFFFFF, an opaque white background for the popup.
		ColorDrawable dw = new ColorDrawable(-1);
		genderPopup.setBackgroundDrawable(dw);
		genderPopup.setAnimationStyle(R.style.myGendarPopStyle);
		// A touch reaching the popup layout itself dismisses it; returning false leaves the event
		// unconsumed.
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				genderPopup.dismiss();
				return false;
			}
		});
		// Anchored directly below the tapped gender row with no offset.
		genderPopup.showAsDropDown(v,0,0);
	}

	/**
	 * Every launch from this screen, including the login buttons in the prompts, gets the slide-in
	 * transition.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	/**
	 * Back press exits with the slide-out animation.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}


	@Override
	protected void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflates the base layout only to attach its SwipeBackLayout to this activity before the
		// real content is set.
		contentView = inflater.inflate(com.torbevel.pad.R.layout.base_layout, null);
		SwipeBackLayout layout = (SwipeBackLayout)contentView;
		layout.attachToActivity(this);
		contentView = inflater.inflate(R.layout.activity_userinfomation, null,false);

		setContentView(com.torbevel.pad.R.layout.activity_userinfomation);
		// Must follow setContentView so the @InjectView fields resolve; etEditor is used right
		// after.
		ButterKnife.inject(this);
		app = TorbeVelApp.instance;

		// Keys used here: autoLogin, isAvator and NickResponse.
		preferences =  getSharedPreferences("torbevel", Context.MODE_PRIVATE);
		editor = preferences.edit();
		etEditor.addTextChangedListener(this);

		Volley.newRequestQueue(this);
		// Loader for remote avatars in initData.
		imageLoader = VUtils.getImageLoader(this);

	}

	@Override
	protected void initData() {
		// Looked up by hand and routed to onClick, where its login check compares userId with 0.
		avatarView = (CircleImageView)findViewById(R.id.icon_user);
		avatarView.setOnClickListener(this);

		// Defaults to false, so a missing key takes the cached-JSON branch.
		autoLogin = preferences.getBoolean("autoLogin",false);

		boolean isAvatar = preferences.getBoolean("isAvator",false);

		if (autoLogin){
			btnChangepwd.setVisibility(View.VISIBLE);
			LoginUser loginUser = app.getLoginUser();
			if (loginUser != null && loginUser.getUserId() != null){
				userId = loginUser.getUserId();
				nickname = loginUser.getNickname();
				loginName = loginUser.getLoginname();
				genderValue = loginUser.getGendar();
				avatarUrl = loginUser.getIcon();
				// Avatar value forms: empty keeps the default image; "http" loads it as a full
				// URL; ".jpg" or "/" is treated as a server path and prefixed with the host.
				// Anything else must be a decimal index into AvatorRes.avatorC3, e.g. "3" picks
				// element 3, since Integer.parseInt throws otherwise.
				if (avatarUrl == null || avatarUrl.length() == 0){
					// keep the default avatar
				}else if (avatarUrl.contains("http")){
					imageLoader.get(avatarUrl, ImageLoader.getImageListener(avatarView, R.drawable.img_comment_user, R.drawable.img_comment_user));
				}else if (avatarUrl.contains(".jpg") || avatarUrl.contains("/")) {
					imageLoader.get("http://mobile.tabletapp.example"+avatarUrl, ImageLoader.getImageListener(avatarView, R.drawable.img_comment_user, R.drawable.img_comment_user));
				}else {
					avatarView.setImageResource(AvatorRes.avatorC3[Integer.parseInt(avatarUrl)]);
				}
				// isAvator is set by saveBitmapToFile after a crop result is written.
				if (isAvatar){
					avatarFile = new File(Constant.JRFX_IMAGE_PATH);
				}
			}
		}else {
			// A missing key gives a null string, which Gson turns into a null object, leading to
			// registration.
			String nickResponseStr = preferences.getString("NickResponse", null);
			nickResponse = gson.fromJson(nickResponseStr,new TypeToken<NickResponse>() {
			}.getType());
			if (nickResponse != null) {
				nickResponseData = nickResponse.getDatas();
				if (nickResponseData != null) {
					avatarUrl = nickResponseData.getIcon();
					userId = nickResponseData.getUserId();
					nickname = nickResponseData.getNickname();
					loginName = nickResponseData.getLoginname();
					genderValue = nickResponseData.getGender();
					// Unlike the login-user branch, this one has no full-URL case; every path-like
					// value gets the host prefix.
					if (avatarUrl != null) {
						if (avatarUrl.contains(".jpg") || avatarUrl.contains("/")) {
							imageLoader.get("http://mobile.tabletapp.example"+avatarUrl, ImageLoader.getImageListener(avatarView, R.drawable.img_comment_user, R.drawable.img_comment_user));
						} else {
							avatarView.setImageResource(AvatorRes.avatorC3[Integer.parseInt(avatarUrl)]);
						}
					}
				}else {
					// No cached profile data: register a device account by IMEI, skipped when no
					// IMEI is available.
					String deviceIMEI = SystemUtils.getDeviceImei();
					if (deviceIMEI != null){
						registerHxUser(deviceIMEI);
					}
				}
			}else {
				String deviceIMEI = SystemUtils.getDeviceImei();
				if (deviceIMEI != null){
					registerHxUser(deviceIMEI);
				}
			}
		}
	}


	@Override
	protected void initActionBar() {
		super.initActionBar();
		// Title "个人资料"; back simply finishes without the custom exit animation.
		titleView.setText("个人资料");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	/**
	 * Runs after initData and on every return to this screen. The nickname is preferred, with
	 * loginName as fallback: nickname "" and loginName "abc" shows "abc" and makes "abc" the value
	 * nickName sends.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (nickname != null && nickname.length() >0) {
			txtNickName.setText(nickname);
			nickName = nickname;
		}else if (loginName != null && loginName.length() >0){
			nickName = loginName;
			txtNickName.setText(loginName);
		}
		// Refreshes gender from genderValue so icon and later requests agree.
		gender = genderValue;
		if (gender != null){
			if (gender.equals("male")){
				imgGendar.setImageResource(R.drawable.ic_sex_boy);
			}else if (gender.equals("female")){
				imgGendar.setImageResource(R.drawable.ic_sex_girl);
			}else {
				imgGendar.setImageResource(R.drawable.ic_sex_other);
			}
		}

	}

	/**
	 * Clears the cloud tokens, persists autoLogin=false and swaps in an empty LoginUser, then
	 * finishes after a 100 ms sleep on the UI thread.
	 */
	private void logout(){
		CloudToken.accessToken = null;
		CloudToken.refreshToken = null;
		CloudToken.tokenType = null;
		editor.putBoolean("autoLogin",false);
		// commit() writes synchronously, so the flag is saved before the screen closes.
		editor.commit();
		app.setLoginUser(new LoginUser());
		String nickResponseStr = preferences.getString("NickResponse", null);
		NickResponse nickResponse = gson.fromJson(nickResponseStr,new TypeToken<NickResponse>() {
		}.getType());

		if (nickResponse != null){
			nickResponse.getDatas();
		}

		SystemClock.sleep(100);
		finish();

	}

	/**
	 * Plain dialog whose content is replaced by the camera/file layout; show() must come first so
	 * the window exists for setContentView and findViewById.
	 */
	private void showPhotoDialog(){
		popupDialog = new AlertDialog.Builder(this).create();
		popupDialog.show();

		popupDialog.setContentView(R.layout.ugc_camero_pop_layout);
		Window window = popupDialog.getWindow();
		TextView cameroBtn = (TextView)window.findViewById(R.id.pop_camero);
		TextView fileBtn = (TextView)window.findViewById(R.id.pop_file);

		cameroBtn.setOnClickListener(this);
		fileBtn.setOnClickListener(this);
	}

	// request codes: 1 = picked from gallery, 2 = taken with camera, 3 = cropped
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; cancelled or failed results go straight to super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					if (null!=data&&null!=data.getData()){
						startCrop(data.getData());
					}
					break;
				// The capture intent was told to write tmp.jpg, so its result carries no data and
				// the file URI is rebuilt here.
				case 2:
					File file = new File(FileUtils.getUgcPhotoDir(), "tmp.jpg");
					Uri uri = Uri.fromFile(file);
					startCrop(uri);
					break;
				case 3:
					// Saves the crop, then posts message 1 from a worker thread so the handler
					// sets the avatar on the main thread.
					if (null != data) {
						//保存剪切结果
						saveCropResult(data);
						new Thread(new Runnable() {
							@Override
							public void run() {
								handler.sendEmptyMessage(1);
							}
						}).start();
					}
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests a 1:1 crop scaled to 100x100 and returned inline through "return-data";
	 * saveCropResult reads the bitmap from the "data" extra under request code 3.
	 */
	public void startCrop(Uri data) {
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(data, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", 100);
		cropIntent.putExtra("outputY", 100);
		cropIntent.putExtra("return-data", true);
		startActivityForResult(cropIntent, 3);
	}

	/**
	 * Writes the returned bitmap to tmp.jpg in the UGC photo directory, the same file a camera
	 * capture uses, so each crop overwrites it.
	 */
	private void saveCropResult(Intent data) {
		Bundle extras = data.getExtras();
		if (null!=extras){
			Bitmap bitmap = (Bitmap)extras.getParcelable("data");
			if (null != bitmap){
				tmpFile = new File(FileUtils.getUgcPhotoDir(),"tmp.jpg");
				saveBitmapToFile(bitmap, tmpFile);
			}
		}
	}

	/**
	 * Replaces the file with a quality-100 JPEG; isAvator is set only when compress reports
	 * success. A missing directory is only logged.
	 */
	private void saveBitmapToFile(Bitmap bitmap, File file){
		if(file.exists()){
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			if(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)){
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isAvator", true);
				editor.commit();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Created with the activity on the main thread, so avatarView is touched there; only message 1
	 * is handled.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				if (tmpFile != null) {
					avatarView.setImageBitmap(BitmapFactory.decodeFile(tmpFile.getAbsolutePath()));
				}
			}
		}
	};

	/**
	 * Writes the bitmap as a quality-100 JPEG to Constant.JRFX_IMAGE_PATH, deleting any existing
	 * file first; write errors are only logged.
	 */
	public void saveAvatar(Bitmap bitmap){
		LogUtils.info(className,"保存图片");
		avatarFile = new File(
				Constant.JRFX_IMAGE_PATH);
		LogUtils.debug(className,avatarFile.getAbsolutePath());
		if (avatarFile.exists()) {
			avatarFile.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(avatarFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			LogUtils.verbose(className,"已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
			case R.id.icon_user:
				// The avatar image compares userId with 0, the value before any source sets it.
				if (userId == 0) {
					if (dialog != null&&dialog.isShowing()){
						dialog.dismiss();
					}
					dialog =  new AlertDialog.Builder(this).setTitle("提示")
							.setMessage(getResources().getString(R.string.not_login))
							.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(UserInformationActivity.this, LoginActivity.class);
									startActivity(intent);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create();
					dialog.setIcon(android.R.drawable.ic_dialog_info);
					dialog.show();
				} else {
					showPhotoDialog();
				}
				break;
			// Each gender row sets genderValue, moves the check mark, posts it together with the
			// current nickName through updateNickname, then closes the popup.
			case R.id.rl_boy:
				genderValue = "male";
				boyCheck.setVisibility(View.VISIBLE);
				girlCheck.setVisibility(View.GONE);
				otherCheck.setVisibility(View.GONE);
				updateNickname();
				genderPopup.dismiss();
				break;
			case R.id.rl_girl:
				genderValue = "female";
				boyCheck.setVisibility(View.GONE);
				girlCheck.setVisibility(View.VISIBLE);
				otherCheck.setVisibility(View.GONE);
				updateNickname();
				genderPopup.dismiss();
				break;
			case R.id.rl_other:
				genderValue = "middlesex";
				boyCheck.setVisibility(View.GONE);
				girlCheck.setVisibility(View.GONE);
				otherCheck.setVisibility(View.VISIBLE);
				updateNickname();
				genderPopup.dismiss();
				break;
			case R.id.pop_camero:
				popupDialog.dismiss();
				// Asks the camera to write the full image to tmp.jpg; result code 2 resumes in
				// onActivityResult.
				Intent intentCN = new Intent("android.media.action.IMAGE_CAPTURE");
				File filePicCN= new File(FileUtils.getUgcPhotoDir(), "tmp.jpg");
				intentCN.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(filePicCN));
				startActivityForResult(intentCN, 2);
				break;
			case R.id.pop_file:
				popupDialog.dismiss();
				// Gallery pick returns a content URI under result code 1, which goes on to
				// cropping.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1);
				break;
		}
	}

	/**
	 * Shared update for nickname and gender: posts userId, gender, nickName and IMEI, and on
	 * result code "A00" writes the change back to whichever source initData used.
	 */
	private void updateNickname(){
		// the gender just picked in the popup is the one sent and cached
		gender = genderValue;
		StringRequest request = new StringRequest(Request.Method.POST, "http://mobile.tabletapp.example/v1/api/users/nickname/set", new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				NickResponse nickResponse = gson.fromJson(s, NickResponse.class);
				if (nickResponse == null){
					return;
				}
				// Login path: updates the in-memory LoginUser; the other path rewrites the cached
				// JSON.
				if (autoLogin){// 自动登陆

					if ("A00".equals(nickResponse.getResult_code())){
						app.getLoginUser().setGendar(gender);
						// If nickName is empty, loginName is shown but the stored nickname and
						// LoginUser keep their old value.
						if (nickName == null || nickName.length() <= 0){
							nickName = loginName;
						}else {
							nickname = nickName;
							app.getLoginUser().setNickname(nickName);
						}
						if (nickName != null && nickName.length() > 0){
							txtNickName.setText(nickName);
						}
						// Disables confirm and hides the clear icon until the text changes again.
						btnNickNameOk.setClickable(false);
						imgNicknameCancel.setVisibility(View.GONE);
					}
				}else {
					if (nickResponse.getResult_code() != null && nickResponse.getResult_code().equals("A00") ){
						// Read-modify-write of the cached JSON; with no cached data nothing is
						// saved and the screen stays as it was.
						String nickResponseStr = preferences.getString("NickResponse", null);
						NickResponse nickResponse1 = gson.fromJson(nickResponseStr, NickResponse.class);
						NickResponseData nickResponseData1 = null;
						if (nickResponse1 != null){
							nickResponseData1 =	nickResponse1.getDatas();
							if (nickResponseData1 != null){
								nickResponseData1.setGender(gender);
								nickResponseData1.setNickname(nickName);
								String newNickResponseStr = gson.toJson(nickResponse1);
								editor.putString("NickResponse",newNickResponseStr);
								editor.commit();
								// Label falls back to the login name when the saved nickname is
								// empty.
								if (nickResponseData1.getNickname() != null && nickResponseData1.getNickname().length() > 0){
									txtNickName.setText(nickResponseData1.getNickname());
									nickName = nickResponseData1.getNickname();
								}else {
									nickName = nickResponseData1.getLoginname();
									txtNickName.setText(nickResponseData1.getLoginname());
								}

								btnNickNameOk.setClickable(false);
								imgNicknameCancel.setVisibility(View.GONE);

							}
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Failures are only logged; the editor stays hidden and the label unchanged.
				LogUtils.debug(className, "更新昵称组册错误返回信息===》" + volleyError.getMessage());
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Both branches send the same userId. ""+gender turns a null gender into the text
				// "null", while nickName and device_imei go in as they are.
				Map<String, String> map = new HashMap<String, String>();
				String deviceId = SystemUtils.getDeviceImei();
				if (autoLogin){
					map.put("userId",userId+"");
				}else {
					map.put("userId",userId+"");
				}
				map.put("gender", ""+gender);
				map.put("nickName", nickName);
				map.put("device_imei",deviceId);
				return map;
			}

			/**
			 * Passing some request headers
			 * */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Authorization is the token type and access token joined by a space; after logout
				// both are null.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");
				headers.put("Authorization", CloudToken.tokenType+" "+CloudToken.accessToken);
				return headers;
			}

		};
		// Queued on the app's shared Volley queue, which delivers callbacks on the main thread.
		RequestManager.getRequestQueue().add(request);
	}



	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	/**
	 * Non-empty text shows the clear icon and enables a highlighted confirm only when it differs
	 * from nickName. With nickName "Tom", typing "Tom" leaves the button as it was, while empty
	 * text disables it and greys it to RGB 116,116,116.
	 */
	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		if (charSequence.length() > 0){
			imgNicknameCancel.setVisibility(View.VISIBLE);
			if (!charSequence.toString().equals(nickName)){
				btnNickNameOk.setClickable(true);
				btnNickNameOk.setBackgroundResource(R.drawable.comment_send_pop_rec);
				btnNickNameOk.setTextColor(0xFFFFFFFF);
			}
		}else {
			btnNickNameOk.setClickable(false);
			imgNicknameCancel.setVisibility(View.INVISIBLE);
			btnNickNameOk.setBackgroundResource(R.drawable.comment_et_rec);
			btnNickNameOk.setTextColor(Color.argb(255,116,116,116));
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}


	/**
	 * Registers the device using its IMEI as login name, password and device_imei. On "A00" it
	 * copies the returned login name into both name fields, takes the userId and chains to
	 * registerHxUserAgain.
	 */
	private void registerHxUser(final String deviceIMEI){
		LogUtils.debug("Debug_registHxUser","" + registerUrl);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, registerUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				NickResponse response = gson.fromJson(s, NickResponse.class);
				if(response != null && "A00".equals(response.getResult_code()) && response.getDatas() != null){
					loginName = response.getDatas().getLoginname();
					nickname = response.getDatas().getLoginname();
					userId = response.getDatas().getUserId();
					LogUtils.debug("Debug_registHxUser","=====registerHxUser==Sucess===");
					avatarUrl = null;
					registerHxUserAgain(deviceIMEI);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				LogUtils.debug("Debug_registHxUser","regist Error==" + volleyError.getMessage());
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map = new HashMap<String, String>();
				map.put("loginname", deviceIMEI);
				map.put("password", deviceIMEI);
				map.put("device_imei",deviceIMEI);
				return map;
			}
		};

		if (stringRequest != null) {
			RequestManager.getRequestQueue().add(stringRequest);
		}

		LogUtils.debug("Debug_registHxUser","end");

	}

	/**
	 * Repeats the same registration POST; on "A00" it saves a fresh NickResponse with userId, both
	 * names, the current genderValue and no icon. The next initData can then load it from cache
	 * instead of registering.
	 */
	private void registerHxUserAgain(final String deviceIMEI){
		LogUtils.debug("Debug_registHxUser","" + registerUrl);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, registerUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				NickResponse response = gson.fromJson(s, NickResponse.class);
				if(response != null && "A00".equals(response.getResult_code()) && response.getDatas() != null){
					loginName = response.getDatas().getLoginname();
					nickname = response.getDatas().getLoginname();
					userId = response.getDatas().getUserId();
					LogUtils.debug("Debug_registHxUser","=====registerHxUser==Sucess===");

					avatarUrl = null;

					NickResponse nickResponse = new NickResponse();
					NickResponseData nickResponseData = new NickResponseData();
					nickResponseData.setUserId(userId);
					nickResponseData.setNickname(nickname);
					nickResponseData.setLoginname(loginName);
					nickResponseData.setGender(genderValue);
					nickResponse.setDatas(nickResponseData);
					String nickResponseStr = gson.toJson(nickResponse);
					editor.putString("NickResponse", nickResponseStr);
					editor.commit();

					// Only the label changes here; nickName for later updates is set on the next
					// onResume.
					if (loginName != null && loginName.length() > 0) {
						txtNickName.setText(loginName);
					}

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				LogUtils.debug("Debug_registHxUser","regist Error==" + volleyError.getMessage());
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map = new HashMap<String, String>();
				map.put("loginname", deviceIMEI);
				map.put("password", deviceIMEI);
				map.put("device_imei",deviceIMEI);
				return map;
			}
		};

		if (stringRequest != null) {
			RequestManager.getRequestQueue().add(stringRequest);
		}
		LogUtils.debug("Debug_registHxUser","end");
	}

}
