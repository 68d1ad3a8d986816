/*
 * Lets the user build a mock TV news frame: pick a channel, which switches between two sets of
 * title views and overlay images, fill titles through a popup editor, and pick a photo from the
 * gallery or the camera. The photo path passes through onActivityResult, where the image is
 * compressed, decoded and shown in selectImage, and imageSelected is set. On confirm, the title
 * that is currently visible is checked, and captureScreen crops the window to the photo's area,
 * writes a JPEG and starts SendUgcActivity with request code 7. That activity's result is passed
 * to the host activity with result code 8. imageFile, selectedPath, popupWindow and editingText
 * are shared by the click handlers, popups and result callbacks, so the order in which they are
 * assigned decides what each handler reads.
 */
package com.torbevel.pad.news.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.login.LoginActivity;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.ugc.MyPlatformActionListener;
import com.torbevel.pad.ugc.SendUgcActivity;
import com.torbevel.pad.utils.BitmapScallUtils;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我要上新闻
 */
public class NewsCreateFreagment extends Fragment implements View.OnClickListener,View.OnFocusChangeListener {
	private static final String TAG = "NewsCreateFreagment";

	/**
	 * Channel labels for the channel dialog. The dialog's `which` position indexes both this array
	 * and channelIcons, so the two arrays must keep six entries in the same order.
	 */
	static final String[] channelNames = new String[] { "cctv1", "cctv2",
			"cctv6", "cctv9", "cctv音乐", "cctv少儿" };
	int[] channelIcons = new int[] { R.drawable.icon_cctv1, R.drawable.icon_cctv2,
			R.drawable.icon_cctv6, R.drawable.icon_cctv9,
			R.drawable.icon_cctv_music, R.drawable.icon_cctv_kid };

	private View rootView;

	private TextView scrollText, bigTitleText, smallTitleText, cctv2ScrollText, cctv2TitleText, timeText, extraText;//欢迎词,大标题,小标题
	TextView title2Text;
	ImageView filmImage, filmTopImage, filmBottomImage, cctv9Image, channelImage;
	private LinearLayout titleLayout;//标题布局
	LinearLayout cctv2Layout;//cctv2布局

	private LinearLayout okButton;
	private ImageView selectImage;

	/**
	 * onClick reads this value to choose which text view the scroll and title2 buttons edit (0 or
	 * 1), and which values reach the title check on confirm (0 to 8).
	 */
	int newsType;//新闻模板类型
	private int mode;
	private int screenWidth;

	TextView channelButton, scrollButton;
	private TextView title2Button, smallTitleButton;
	private LinearLayout bigTitleButton;

	private View contentView;
	PopupWindow popupWindow;
	private PopupWindow actionPopup;

	/**
	 * Set in onAttach from the attaching activity.
	 */
	private Context context; // 上下文
	private EditText titleEditText;// 标题编辑框
	private TextView editingText; // the text the title popup writes to
	private Bitmap screenBitmap;

	/**
	 * Holds the image file assigned most recently: the camera target, the compressed copy of a
	 * picked photo, a saved crop, or the captured frame. The share handlers and showOneKeyShare
	 * read its path, so they get whichever of these was written last.
	 */
	File imageFile;
	/**
	 * Holds either a full path from the gallery query or a bare file name set by
	 * createTempImageFile. onActivityResult treats a name without '/' as the camera case and
	 * clears the field after use.
	 */
	private String selectedPath;
	private boolean imageSelected; // 是否已选择图片
	/**
	 * Fixed when the fragment is constructed, so every captureScreen call on this instance writes
	 * the same temp file name.
	 */
	private String timestamp = String.valueOf(System.currentTimeMillis());
	/**
	 * A Handler created with the no-argument constructor is bound to the constructing thread's
	 * looper. Any message sent to it opens the one-key share panel.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			showOneKeyShare();
		}

	};
	AlertDialog loginDialog;

	/**
	 * Opened in onCreate and read in onResume, which the lifecycle always runs later.
	 */
	private SharedPreferences sharedPreferences;
	private MyPlatformActionListener platformListener = new MyPlatformActionListener(getActivity());

	/**
	 * A value of 0 means no user is known, and showShareDialog then shows the login prompt instead
	 * of sharing.
	 */
	private long userId;
	private String nickname;
	private String loginName;

	/**
	 * needsRefresh is set when the login prompt opens LoginActivity. shareSucceeded and
	 * shareFailed choose the result icon and text in the share dialog.
	 */
	boolean needsRefresh,shareSucceeded,shareFailed;

	private Gson gson;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised here, before any ShareSDK.getPlatform call that onClick makes.
		ShareSDK.initSDK(getActivity());
		sharedPreferences = getActivity().getSharedPreferences("torbevel",Activity.MODE_PRIVATE);
		gson = new Gson();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Finds the current user either from the app's login state (auto-login) or from the saved
		// NickResponse JSON.
		if (sharedPreferences.getBoolean("autoLogin", false)) {
			LoginUser loginUser = TorbeVelApp.instance.getLoginUser();
			userId = loginUser.getId();
			nickname = loginUser.getNickname();
			loginName = loginUser.getLoginname();
		}else{
			String responseString = sharedPreferences.getString("NickResponse", null);
			// Gson returns null for a null string, so when the preference is missing the null
			// check below leaves userId, nickname and loginName unchanged.
			NickResponse nickResponse = gson.fromJson(responseString, new TypeToken<NickResponse>() {}.getType());
			if (nickResponse != null) {
				NickResponseData nickResponseData = nickResponse.getDatas();
				userId = nickResponseData.getUserId();
				nickname = nickResponseData.getNickname();
				loginName = nickResponseData.getLoginname();
			}
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageStart("我要上新闻");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_news_create_tv,
				container, false);
		// Width in pixels of the default display, read once when the view is created.
		screenWidth = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// Must run after rootView is inflated, because every lookup in initViews goes through
		// rootView.
		initViews();

		return rootView;
	}

	private void initViews() {

		okButton = (LinearLayout) rootView.findViewById(R.id.btn_ok);
		LinearLayout picButton = (LinearLayout) rootView
				.findViewById(R.id.btn_pic);
		filmTopImage = (ImageView) rootView.findViewById(R.id.img_news_film_top);
		filmBottomImage = (ImageView) rootView.findViewById(R.id.img_news_film_bottom);

		picButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		timeText = (TextView) rootView.findViewById(R.id.tv_news_time);
		// Set once to the creation time as hour:minute, e.g. "09:05". It is not updated
		// afterwards.
		timeText.setText(new SimpleDateFormat("HH:mm").format(new Date()));

		bigTitleText = (TextView) rootView.findViewById(R.id.tv_news_title_big);
		smallTitleText = (TextView) rootView.findViewById(R.id.tv_news_title_small);
		scrollText = (TextView) rootView.findViewById(R.id.tv_news_gundong);
		cctv2ScrollText = (TextView) rootView.findViewById(R.id.tv_news_cctv2_gundong);
		cctv2TitleText = (TextView) rootView.findViewById(R.id.tv_news_cctv2_title);

		title2Text = (TextView) rootView.findViewById(R.id.tv_news_title2);
		filmImage = (ImageView) rootView.findViewById(R.id.img_news_film);
		cctv9Image = (ImageView) rootView.findViewById(R.id.img_news_cctv9);

		titleLayout = (LinearLayout) rootView.findViewById(R.id.layout_title);
		cctv2Layout = (LinearLayout) rootView.findViewById(R.id.layout_cctv2);

		selectImage = (ImageView) rootView.findViewById(R.id.img_selectimg);
		channelImage = (ImageView) rootView.findViewById(R.id.img_channel);

		channelButton = (TextView) rootView.findViewById(R.id.btn_channel);
		scrollButton = (TextView) rootView.findViewById(R.id.btn_gundong);
		bigTitleButton = (LinearLayout) rootView.findViewById(R.id.btn_tile_big);
		smallTitleButton = (TextView) rootView.findViewById(R.id.btn_tile_small);
		title2Button = (TextView) rootView.findViewById(R.id.btn_news_title2);

		selectImage.setOnClickListener(this);
		title2Button.setOnClickListener(this);
		channelButton.setOnClickListener(this);
		bigTitleButton.setOnClickListener(this);
		smallTitleButton.setOnClickListener(this);
		scrollButton.setOnClickListener(this);
		title2Button.setOnClickListener(this);
		okButton.setOnClickListener(this);

	}

	/**
	 * Each channel choice sets the channel icon and then switches template. Position 1 uses the
	 * title2 template only, positions 2 to 5 add film overlay images, and the remaining position
	 * restores the headline template.
	 */
	private void showChannelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("频道")
				.setItems(channelNames, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						channelImage.setImageResource(channelIcons[which]);

						if (which == 1) {//cctv2的频道有专门的模板
							showTitle2Mode();
						}else if(which == 2 || which == 3 || which == 4 || which == 5){
							//频道8-11的模板有专门的地方
							int channelIndex = getActivity().getResources().getIdentifier("file_w_film" + (which+8), "drawable", getActivity().getPackageName());
							filmImage.setImageResource(channelIndex);

							int channelBottomIndex = getActivity().getResources().getIdentifier("file_w_bottom" + (which+8), "drawable", getActivity().getPackageName());
							filmBottomImage.setImageResource(channelBottomIndex);

							int channelTopIndex = getActivity().getResources().getIdentifier("file_w_top"  + (which+8), "drawable", getActivity().getPackageName());
							filmTopImage.setImageResource(channelTopIndex);

							//cctv9的欢迎词图标是显示的
							if (which == 3) {
								// This badge image is set only for position 3.
								cctv9Image.setImageResource(R.drawable.file_w_cctv9);
								// showTitle2Mode sets cctv9Image and the film images to GONE, so
								// they are made visible again after it.
								showTitle2Mode();
								cctv9Image.setVisibility(View.VISIBLE);
							}else {
								// A resource id of 0 clears the badge image.
								cctv9Image.setImageResource(0);
								showTitle2Mode();
							}
							// showTitle2Mode hid these images just above, so they are shown again
							// here for positions 2 to 5.
							filmImage.setVisibility(View.VISIBLE);
							filmTopImage.setVisibility(View.VISIBLE);
							filmBottomImage.setVisibility(View.VISIBLE);

						}else {
							// Positions 1 to 5 are handled above, so this branch is reached for
							// position 0 of the six-item list.
							showTitleMode();//非cctv2的频道有另外一套模板
							//cctv9的欢迎词图标是显示的
							if (which == 3) {
								cctv9Image.setVisibility(View.VISIBLE);
								cctv9Image.setImageResource(R.drawable.file_w_cctv9);
							}else {
								cctv9Image.setVisibility(View.GONE);
								cctv9Image.setImageResource(0);
							}
						}
					}
				}).show();
	}

	/**
	 * cctv2的频道模板
	 */
	final void showTitle2Mode() {
		// Hides the headline layout, its three edit buttons and all overlay images, and shows only
		// the secondary title and its button. Callers that want film or badge images must show
		// them again afterwards.
		titleLayout.setVisibility(View.GONE);
		bigTitleButton.setVisibility(View.GONE);
		smallTitleButton.setVisibility(View.GONE);
		scrollButton.setVisibility(View.GONE);
		filmImage.setVisibility(View.GONE);

		title2Text.setVisibility(View.VISIBLE);
		title2Button.setVisibility(View.VISIBLE);
		filmTopImage.setVisibility(View.GONE);
		filmBottomImage.setVisibility(View.GONE);
		cctv2Layout.setVisibility(View.GONE);
		cctv9Image.setVisibility(View.GONE);
	}

	/**
	 * 非cctv2的频道的模板
	 */
	final void showTitleMode() {
		// Shows the headline layout and its buttons and hides the title2 pieces. It also hides
		// every overlay image and cctv2Layout, so no channel artwork stays visible.
		titleLayout.setVisibility(View.VISIBLE);
		bigTitleButton.setVisibility(View.VISIBLE);
		smallTitleButton.setVisibility(View.VISIBLE);
		scrollButton.setVisibility(View.VISIBLE);
		title2Text.setVisibility(View.GONE);
		title2Button.setVisibility(View.GONE);
		filmImage.setVisibility(View.GONE);
		filmTopImage.setVisibility(View.GONE);
		filmBottomImage.setVisibility(View.GONE);
		cctv2Layout.setVisibility(View.GONE);
		cctv9Image.setVisibility(View.GONE);
	}

	/**
	 * Opens a centered popup for entering a title; the confirm button writes into textview.
	 * popupWindow is shared with the photo popup, so only one of them can be tracked at a time.
	 */
	private void showEditDialog(TextView textview) {
		// Stored so that the dialog_title_confirm branch in onClick knows which view to write
		// into. Opening another editor replaces it.
		editingText = textview;
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.top_title_chose_dialog, null, false);

		// Replaces whatever popup popupWindow held before, including an open photo popup.
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView dialogTitleConfirm = (TextView) contentView.findViewById(R.id.dialog_title_confirm);
		TextView dialogTitleCancel = (TextView) contentView.findViewById(R.id.dialog_title_cancel);
		titleEditText = (EditText) contentView.findViewById(R.id.dialog_title_edit);
		// The focus listener toggles the soft keyboard when the editor gains focus (see
		// onFocusChange).
		titleEditText.setOnFocusChangeListener(this);

		titleEditText = (EditText) contentView.findViewById(R.id.dialog_title_edit);
		// The hint is copied from bigTitleText, whichever view is being edited, unless that text
		// is still the placeholder "标题".
		if (!(bigTitleText.getText()==null)&&!bigTitleText.getText().equals("标题")) {
			titleEditText.setHint(bigTitleText.getText());
		}

		dialogTitleCancel.setOnClickListener(this);
		dialogTitleConfirm.setOnClickListener(this);

		// A PopupWindow must be focusable for its EditText to receive keyboard input.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.mystyle);
		// Touching the popup background dismisses it and sets popupWindow to null. Returning false
		// lets the touch continue to other handlers.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		popupWindow.showAtLocation(rootView,Gravity.CENTER, 0, 0);

	}

	/**
	 * Uses request code 1 for the gallery and 3 for the camera, the same codes that
	 * onActivityResult switches on.
	 */
	private void showPhotoChooser() {
		AlertDialog.Builder builder =
				new AlertDialog.Builder(getActivity())
		.setTitle("选择照片")
		.setNegativeButton("相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, 1);
			}
		})
		.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent getImageByCamera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes to the file from createTempImageFile, which also stores that
				// file's bare name in selectedPath as a marker.
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(createTempImageFile()));
				startActivityForResult(getImageByCamera,
						3);
			}
		});
		builder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			try {
				// Resolves the picked content URI to a file path through the MediaStore DATA
				// column. Any exception, such as a null intent, is printed and selectedPath keeps
				// its previous value.
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver().query(uri,
						proj, null, null, null);
				cursor.moveToFirst();
				selectedPath = cursor.getString(cursor
						.getColumnIndex(proj[0]));
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		// Case 1 has no break, so a gallery result continues here with the path it just read.
		case 3:
			if (selectedPath != null) {
				Log.d("Debug_album", "album:" + selectedPath);
				// A bare name such as "ugc_temp123.jpg" comes from createTempImageFile, so it is
				// replaced by imageFile's absolute path, which is the camera output.
				if (!selectedPath.contains("/")) {
					selectedPath = imageFile.getAbsolutePath();
				}
				// imageFile now points at the file returned by compressToTempFile, and the preview
				// and shares read that copy.
				imageFile = BitmapScallUtils.compressToTempFile(selectedPath);
				Bitmap readedImage = BitmapScallUtils.decodeDownsampled(imageFile.getAbsolutePath());
				// imageSelected is set only when decoding yields a bitmap, so confirm still
				// rejects the frame if decoding fails.
				if (readedImage != null) {
					selectImage.setImageBitmap(readedImage);
					imageSelected = true;
				}
				// Clearing the path means a later result that brings no new path skips this block.
				if (selectedPath != null) {
					selectedPath = null;
				}
			}
			break;
		}


		// Result from SendUgcActivity started in captureScreen. Its "sendUgc" value is passed on
		// to the host activity with result code 8, and the host is finished. A result without
		// data is ignored.
		if (requestCode == 7 && data != null) {
			// Defaults to -1 when SendUgcActivity did not put a "sendUgc" extra.
			int sendUgc = data.getIntExtra("sendUgc",-1);
			LogUtils.info("Debug_ugc", "sendUgc:"+sendUgc);
			Intent intent = new Intent();
			intent.putExtra("sendUgc",sendUgc);
			getActivity().setResult(8, intent);
			getActivity().finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks a crop activity for a 5:4 region scaled to 150×120 (150/5 = 120/4 = 30). With
	 * return-data set, the bitmap comes back in the "data" extra, and the result arrives under
	 * request code 3.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 4);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void handleCropResult(Intent intent) {
		// When the result has no extras, nothing changes and imageSelected keeps its value.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Bitmap bit = (Bitmap) bundle.getParcelable("data");
			saveBitmap(bit);
			imageSelected = true;
			selectImage.setBackgroundDrawable(new BitmapDrawable(bit));
		}
	}

	public void saveBitmap(Bitmap bit) {
		LogUtils.warn(TAG, "保存图片");
		// Always writes to the fixed name tmp.jpg, deleting any existing file first. The JPEG
		// quality is 90. I/O errors are only printed, and imageFile still points at the path.
		imageFile = new File(FileUtils.getUgcPhotoDir(), "tmp.jpg");
		LogUtils.info(TAG, imageFile.getAbsolutePath());
		if (imageFile.exists()) {
			imageFile.delete();
		}
		FileOutputStream out;
		try {
			out = new FileOutputStream(imageFile);
			bit.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			LogUtils.debug(TAG, "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onClick(View v) {
		// One handler serves the main buttons, both popups and the share dialog. Each branch is
		// chosen by view id.
		switch (v.getId()) {
		case R.id.btn_gundong:
			// newsType 0 edits scrollText and 1 edits cctv2ScrollText. Any other value opens no
			// editor.
			switch (newsType) {
			case 0:
				showEditDialog(scrollText);
				break;
			case 1:
				showEditDialog(cctv2ScrollText);
				break;
			default:
				break;
			}
			break;
		case R.id.btn_channel:
			showChannelDialog();
			break;
		case R.id.btn_pic:
			// Builds the camera/gallery popup. Its two buttons route back into this method as
			// pop_camero and pop_file.
			contentView = LayoutInflater.from(getActivity()).inflate(
					R.layout.ugc_camero_pop_layout, null,false);
			popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// 拍照
			TextView mTakePhotoBtn = (TextView) contentView.findViewById(R.id.pop_camero);
			// 相册
			TextView mPickPhotoBtn = (TextView) contentView.findViewById(R.id.pop_file);

			mTakePhotoBtn.setOnClickListener(this);
			mPickPhotoBtn.setOnClickListener(this);

			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.mystyle);
			contentView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						popupWindow = null;
					}
					return false;
				}
			});
			popupWindow.showAtLocation(rootView,Gravity.CENTER, 0, 0);
			break;
		case R.id.btn_tile_big:
			showEditDialog(bigTitleText);
			break;
		case R.id.btn_ok:
			// A photo must be chosen before any title check or capture.
			if (!imageSelected) {
				ToastUtil.showToast(getActivity(), "请先选择图片",
						Toast.LENGTH_SHORT);
			} else {
				// the title that the shown template carries
				TextView shownTitle = title2Text.getVisibility() == View.VISIBLE ? title2Text : bigTitleText;
				switch (newsType) {
				case 0:
					//检查数据
					if ((shownTitle.getText().toString().trim().length() == 0)||"标题".equals(shownTitle.getText().toString().trim())) {
						ToastUtil.showToast(getActivity(), "请选择标题",
								Toast.LENGTH_SHORT);
					}else {
						captureScreen();
					}
					break;
				case 1:
					//检查数据
					if ((shownTitle.getText().toString().trim().length() == 0)||"标题".equals(shownTitle.getText().toString().trim())) {
						ToastUtil.showToast(getActivity(), "请选择标题",
								Toast.LENGTH_SHORT);
					}else {
						captureScreen();
					}
					break;
				// Values 2 to 8 use the same check. A newsType outside 0 to 8 does nothing on
				// confirm.
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					//检查数据
					if ((shownTitle.getText().toString().trim().length() == 0)||"标题".equals(shownTitle.getText().toString().trim())) {
						ToastUtil.showToast(getActivity(), "请选择标题",
								Toast.LENGTH_SHORT);
					}else {
						captureScreen();
					}
					break;
				default:
					break;
				}
			}
			break;
		case R.id.btn_tile_small:
			showEditDialog(smallTitleText);
			break;
		case R.id.btn_news_title2:
			if (newsType == 1) {//cctv2
				showEditDialog(cctv2TitleText);
			}else {
				showEditDialog(title2Text);
			}
			break;
		//分享弹出框
		case R.id.img_share_cancel://取消分享
			// Closes the share dialog if it is open.
			if (shareDialog != null && shareDialog.isShowing()) {
				shareDialog.dismiss();
			}
			break;
		case R.id.tv_share_WechatMoments://微信朋友圈
			// Shares imageFile as an image with fixed text. platformListener receives the SDK
			// callbacks, and the share dialog is cancelled right after the share call.
			WechatMoments.ShareParams wechatMoments = new WechatMoments.ShareParams();
			wechatMoments.setText("快来一起玩吧");
			wechatMoments.setImagePath(imageFile.getAbsolutePath());
			wechatMoments.setImageUrl("http://mobile.appvendor.example/m5/appdown/logo.png");
			Platform wechatMoments_platform = ShareSDK.getPlatform(WechatMoments.NAME);
			wechatMoments.setShareType(Platform.SHARE_IMAGE);
			wechatMoments_platform.setPlatformActionListener(platformListener);
			wechatMoments_platform.share(wechatMoments);
			if (shareDialog != null && shareDialog.isShowing()) {
				shareDialog.cancel();
			}
			break;
		case R.id.tv_share_Wechat://微信分享
			Wechat.ShareParams wechat = new Wechat.ShareParams();
			wechat.setText("快来一起玩吧");
			wechat.setImagePath(imageFile.getAbsolutePath());
			wechat.setImageUrl("http://mobile.appvendor.example/m5/appdown/logo.png");

			Platform wechat_platform = ShareSDK.getPlatform(Wechat.NAME);
			wechat_platform.setPlatformActionListener(platformListener);
			wechat.setShareType(Platform.SHARE_IMAGE);

			wechat_platform.share(wechat);

			if (shareDialog != null && shareDialog.isShowing()) {
				shareDialog.cancel();
			}
			break;
		case R.id.tv_share_Sina://sina分享
			// Unlike the two Wechat branches, this one sets no share type.
			SinaWeibo.ShareParams sinaWeibo = new SinaWeibo.ShareParams();
			sinaWeibo.setText("快来一起玩吧");
			sinaWeibo.setImagePath(imageFile.getAbsolutePath());

			Platform sina_platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			sina_platform.setPlatformActionListener(platformListener);

			sina_platform.share(sinaWeibo);
			if (shareDialog != null && shareDialog.isShowing()) {
				shareDialog.cancel();
			}
			break;
		case R.id.tv_share_Local://本地保存
			// captureScreen writes the frame and, when the write succeeds, also starts
			// SendUgcActivity. The toast is shown either way.
			captureScreen();

			if (shareDialog != null && shareDialog.isShowing()) {
				shareDialog.cancel();
			}
			ToastUtil.showToast(getActivity(), "已经保存",Toast.LENGTH_SHORT);
			break;

		case R.id.dialog_title_cancel:
			popupWindow.dismiss();
			break;
		case R.id.dialog_title_confirm:
			// Copies the editor text into the view chosen by the last showEditDialog call.
			editingText.setText((CharSequence) titleEditText.getText());
			popupWindow.dismiss();
			break;
		case R.id.pop_file:
			// Uses the same gallery intent and request code 1 as showPhotoChooser.
			popupWindow.dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 1);
			break;
		case R.id.pop_camero:
			// Uses the same camera intent and request code 3 as showPhotoChooser.
			popupWindow.dismiss();
			Intent getImageByCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(createTempImageFile()));
			startActivityForResult(getImageByCamera,
					3);
			break;

		default:
			break;
		}
	}

	/**
	 * 创建一个图片文件
	 */
	private File createTempImageFile() {
		// The name contains no '/', which is the marker that onActivityResult relies on. An
		// example is "ugc_temp" + millis + ".jpg".
		selectedPath = "ugc_temp" + System.currentTimeMillis() + ".jpg";
		imageFile = new File(FileUtils.getUgcPhotoDir(), selectedPath);
		return imageFile;
	}

	/**
	 * Kept so the share buttons and the cancel icon can close the dialog.
	 */
	private Dialog shareDialog;// 分享对话框
	private AlertDialog.Builder shareDialogBuilder;
	private LinearLayout wechatMomentsButton, wechatButton, sinaButton;
	ImageView resultImage;
	TextView resultText;
	private void showShareDialog() {
		// With no user known (userId 0), a login prompt is shown instead. Any earlier prompt is
		// dismissed first so only one is open.
		if (userId == 0) {
			if (loginDialog != null && loginDialog.isShowing()) {
				loginDialog.dismiss();
			}
			loginDialog = new AlertDialog.Builder(getActivity())
			.setTitle("提示")
			.setMessage(getResources().getString(R.string.not_login))
			.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Marks that a login was started from here before LoginActivity opens.
					needsRefresh = true;
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
				}
			})
			.create();
			loginDialog.setIcon(android.R.drawable.ic_dialog_info);
			loginDialog.show();
		}else {
			// The frame is captured first, which can start SendUgcActivity, and then the share
			// dialog is built.
			captureScreen();
			View view = View.inflate(getActivity(),R.layout.layout_share, null);
			wechatMomentsButton = (LinearLayout) view.findViewById(R.id.tv_share_WechatMoments);
			wechatButton = (LinearLayout) view.findViewById(R.id.tv_share_Wechat);
			sinaButton = (LinearLayout) view.findViewById(R.id.tv_share_Sina);
			resultImage = (ImageView) view.findViewById(R.id.img_submit_result);
			resultText = (TextView) view.findViewById(R.id.txt_result);
			ImageView shareCancel = (ImageView) view.findViewById(R.id.img_share_cancel);
			shareCancel.setOnClickListener(NewsCreateFreagment.this);
			// If both flags are true, the failure icon and text win because they are applied
			// second.
			if (shareSucceeded) {
				resultImage.setImageResource(R.drawable.ic_release);
				resultText.setText("分享成功");
			}
			if (shareFailed) {
				resultImage.setImageResource(R.drawable.ic_release_fail);
				resultText.setText("分享失败");
			}
			wechatMomentsButton.setOnClickListener(NewsCreateFreagment.this);
			wechatButton.setOnClickListener(NewsCreateFreagment.this);
			sinaButton.setOnClickListener(NewsCreateFreagment.this);
			shareDialogBuilder = new AlertDialog.Builder(getActivity());
			shareDialogBuilder.setView(view).create();
			// shareDialog keeps the dialog returned by show, so the share branches in onClick can
			// cancel it.
			shareDialog = shareDialogBuilder.show();
		}

	}

	private void captureScreen() {
		// Renders the whole window through the decor view's drawing cache.
		View v = getActivity().getWindow().getDecorView();
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		screenBitmap = v.getDrawingCache();
		Rect rect = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int[] location = new int[2];
		selectImage.getLocationOnScreen(location);
		// Keeps a full-width strip starting at selectImage's top on screen and as tall as
		// selectImage. For example, top 300 and height 600 in a 1080-wide window give rows 300 to
		// 899, 1080 wide.
		screenBitmap = Bitmap.createBitmap(screenBitmap, 0, location[1],v.getWidth(), selectImage.getHeight());
		// The drawing cache is turned off once the strip has been cut out.
		v.setDrawingCacheEnabled(false);
		try {
			imageFile = new File(FileUtils.getUgcPhotoDir(), "temp"
					+ timestamp + ".jpg");
			String fileName = imageFile.getAbsolutePath();
			FileOutputStream fos = new FileOutputStream(fileName);
			// SendUgcActivity starts only when the JPEG (quality 100) is written. It receives the
			// file path, with ugcType and type set to 1, and its result returns under request code
			// 7.
			if (screenBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
				Intent sendUgcIntent = new Intent(getActivity(), SendUgcActivity.class);
				sendUgcIntent.putExtra("fileName", imageFile.getAbsolutePath());
				sendUgcIntent.putExtra("ugcType", 1);
				sendUgcIntent.putExtra("type", 1);
				startActivityForResult(sendUgcIntent, 7);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void showOneKeyShare() {
		// Sets up the one-key share panel with the app name, fixed text and comment, a remote logo
		// URL, and imageFile as both the image path and the url.
		final OnekeyShare onekeyShare = new OnekeyShare();
		// 关闭sso授权
		onekeyShare.disableSSOWhenAuthorize();
		// title标题，微信、QQ和QQ空间等平台使用
		onekeyShare.setTitle(getString(R.string.app_name));
		// titleUrl QQ和QQ空间跳转链接
		onekeyShare.setTitleUrl("http://app.mi.com/detail/82642");
		// text是分享文本，所有平台都需要这个字段
		onekeyShare.setText("快来一起玩吧");
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		// imageurl是图片网络路径
		onekeyShare.setImageUrl("http://mobile.appvendor.example/m5/appdown/logo.png");
		onekeyShare.setImagePath(imageFile.getAbsolutePath());
		LogUtils.debug(TAG, "path   "
				+ FileUtils.getUgcPhotoDir() + timestamp + ".png");
		onekeyShare.setUrl(imageFile.getAbsolutePath());

		onekeyShare.setComment("很不错哟");
		// site是分享此内容的网站名称，仅在QQ空间使用
		onekeyShare.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		onekeyShare.setSiteUrl("http://app.mi.com/detail/82642");
		onekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform,ShareParams paramsToShare) {
				// For the TencentWeibo and SinaWeibo platforms only: if an image path is set, the
				// text is emptied; otherwise the text and url are joined with a space.
				if (platform.getName().equals(TencentWeibo.NAME)|| platform.getName().equals(SinaWeibo.NAME)) {
					if (!TextUtils.isEmpty(onekeyShare.getImagePath())) {// 分享图片
						paramsToShare.setText("");
					} else {
						paramsToShare.setText(onekeyShare.getText() + " "+ onekeyShare.getUrl());
					}
				}
			}
		});
		onekeyShare.show(getActivity());
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Toggles the soft keyboard when the title editor gains focus. Losing focus does nothing.
		if(hasFocus){
			((InputMethodManager)getActivity().getSystemService( Context.INPUT_METHOD_SERVICE)).toggleSoftInput( 0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
	}

}
