/*
 * Entry screen for creating user content. After the views are bound, EntranceAnimationThread posts
 * messages through the handler so UGCHandler reveals the word button, camera button and title one
 * by one, and the back icon runs ExitAnimationThread to hide them and finish. The camera entry
 * opens a dialog offering capture or gallery pick, and either result leads to SendUgcActivity with
 * the image's file name. Child screens are started with request code 8; when any returns result
 * code 8, this activity passes sendUgc up as result 9 and closes.
 */
package com.torbevel.pad.ugc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.news.activity.NewsCreateActivity;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.LogUtils;

import java.io.File;

public class UGCActivity extends Activity implements View.OnClickListener {
	/**
	 * These request codes are passed to startActivityForResult and switched on in
	 * onActivityResult. The child screens use 8 instead.
	 */
	private static final int REQUEST_CROP = 1;
	private static final int REQUEST_PICK = 2;
	private static final int REQUEST_CAPTURE = 3;
	private PopupWindow popupWindow;
	private RelativeLayout rootView;
	private ImageView backIcon, imageView;
	private int screenHeight;
	private TranslateAnimation insertAnimation;
	/**
	 * Shared between createTempImageFile and onActivityResult: the capture branch reads the name
	 * set before the camera opened, and the pick branch overwrites it with the picked image's
	 * path.
	 */
	private String fileName;
	private File tempFile;
	LinearLayout wordButton, cameraButton, titleLayout;
	private AlertDialog dialog;

	/**
	 * The handler is created with the activity on the main thread, so its messages run there. The
	 * animation threads post through it because views must only be touched on that thread.
	 */
	Handler handler = new UGCHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ugc);
		rootView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_ugc, null, false);
		initViews();
		initScreenHeight();
		// This must follow initViews, because the posted messages animate the views found there.
		startEntranceAnimations();
	}

	private void initScreenHeight() {
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
	}

	private void initViews() {
		backIcon = (ImageView) findViewById(R.id.ugc_back_icon);
		cameraButton = (LinearLayout) findViewById(R.id.ugc_camero);
		wordButton = (LinearLayout) findViewById(R.id.ugc_word);
		titleLayout = (LinearLayout) findViewById(R.id.ugc_top_title);
		Animation rote = AnimationUtils.loadAnimation(this, R.anim.ugc_back_rote);
		backIcon.startAnimation(rote);
		backIcon.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		wordButton.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
	}

	private void startEntranceAnimations() {
		Thread thread = new EntranceAnimationThread(this);
		thread.start();

	}

	private void startExitAnimations() {
		Thread thread = new ExitAnimationThread(this);
		thread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ugc_back_icon:
			Animation rote = AnimationUtils.loadAnimation(UGCActivity.this, R.anim.ugc_icon_exit_anim);
			v.startAnimation(rote);
			// The exit thread hides the three entries and then finishes the activity.
			startExitAnimations();
			break;

		case R.id.ugc_camero:
			// The dialog's two buttons use this activity as their listener, so their clicks come
			// back to this switch under pop_camero and pop_file.
			dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			// The content is set after show() because an AlertDialog installs its own layout when
			// first shown, which would replace a layout set earlier.
			dialog.setContentView(R.layout.ugc_camero_pop_layout);
			Window window = dialog.getWindow();
			TextView cameroButton = (TextView)window.findViewById(R.id.pop_camero);
			TextView pickButton = (TextView)window.findViewById(R.id.pop_file);
			cameroButton.setOnClickListener(this);
			pickButton.setOnClickListener(this);
			break;
		case R.id.pop_file:
			// dialog is non-null here because these buttons exist only inside the dialog created
			// in the ugc_camero case.
			dialog.dismiss();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICK);
			break;
		case R.id.pop_camero:
			dialog.dismiss();
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes the photo to this file, and the REQUEST_CAPTURE result then
			// sends on the fileName set by createTempImageFile.
			intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createTempImageFile()));
			startActivityForResult(intent2, REQUEST_CAPTURE);
			break;
		case R.id.pop_cancel:
			popupWindow.dismiss();
			break;
		case R.id.ugc_word:
			Intent intent1 = new Intent(this, SendUgcActivity.class);
			// A returned result code 8 is handled in onActivityResult whatever request code was
			// used.
			startActivityForResult(intent1, 8);
			break;

		case R.id.ugc_top_title:
			Intent intent3 = new Intent(this, NewsCreateActivity.class);
			startActivityForResult(intent3,8);
			break;

		default:
			break;
		}
	}

	private File createTempImageFile() {
		// The millisecond timestamp gives each call its own name, "ugc_temp" plus the millis plus
		// ".jpg". fileName keeps only this name and tempFile keeps the full path in the UGC photo
		// directory.
		fileName = "ugc_temp" + System.currentTimeMillis() + ".jpg";
		tempFile = new File(FileUtils.getUgcPhotoDir(), fileName);
		return tempFile;
	}

	void showWithAnimation(View view) {
		Animation anim = AnimationUtils.loadAnimation(UGCActivity.this, R.anim.ugc_insert);
		view.setVisibility(view.VISIBLE);
		view.startAnimation(anim);
	}

	final void hideWithAnimation(View view) {
		Animation anim = AnimationUtils.loadAnimation(UGCActivity.this, R.anim.ugc_item_exit);
		// Visibility is left unchanged here; ExitAnimationThread finishes the activity shortly
		// after.
		view.startAnimation(anim);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK is -1, so this branch and the check for result 8 below never both run for one
		// result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CROP:
				Uri uri = Uri.fromFile(tempFile);
				cropImage(uri);
				break;
			case REQUEST_PICK:
				try {
					Uri selectedImg = data.getData();
					// Gets the picked image's file path from MediaStore's DATA column. Any
					// failure, such as null data or an empty cursor, is only printed, and
					// SendUgcActivity is not started.
					String[] filePathColumns = { MediaStore.Images.Media.DATA };
					Cursor c = getContentResolver().query(selectedImg, filePathColumns, null, null, null);
					c.moveToFirst();
					int columnIndex = c.getColumnIndex(filePathColumns[0]);
					String imagePath = c.getString(columnIndex);

					fileName = imagePath;
					c.close();

					
					Intent intent1 = new Intent(this, SendUgcActivity.class);
					intent1.putExtra("fileName", fileName);
					// ugcType 0 with type 1 marks a gallery pick; the capture branch sends type 0.
					intent1.putExtra("ugcType", 0);
					intent1.putExtra("type", 1);
					startActivityForResult(intent1, 8);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case REQUEST_CAPTURE:
				Intent intent1 = new Intent(this, SendUgcActivity.class);
				intent1.putExtra("fileName", fileName);
				intent1.putExtra("ugcType", 0);
				intent1.putExtra("type", 0);
				startActivityForResult(intent1, 8);

				break;
			}
		}
		if (resultCode == 8) {
			// A child that sets result 8 without an Intent yields -1.
			int sendUgc = data == null ? -1 : data.getIntExtra("sendUgc", -1);
			
			LogUtils.log("Debug_ugc", "sendUgc:" + sendUgc);
			Intent intent2 = new Intent();
			intent2.putExtra("sendUgc", sendUgc);
			// The same sendUgc value goes to this screen's caller as result 9.
			setResult(9, intent2);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void cropImage(Uri uri) {
		// Asks a crop activity for a 160 by 160 image written back to the same uri. Its result
		// arrives under REQUEST_CAPTURE, so it goes on to SendUgcActivity like a fresh photo.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("output", uri);
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CAPTURE);
	}

	@Override
	public void onBackPressed() {
		// Back first closes the chooser dialog if it is open. Otherwise the activity finishes at
		// once, without the back icon's exit animation.
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}else{
			finish();
			
		}
	}
}
