/*
 * Lets the user build a newspaper page and send it as a picture. The page has two titles the user
 * edits by tapping, a photo taken with the camera or picked from the gallery, and today's date.
 * Clicks from the page and from its popups all land in onClick, and the popups share one
 * popupWindow field. Picture results come back through onActivityResult: request 1 is the gallery
 * and request 3 the camera, and both fill the image view and set imageSelected. Request 7 passes
 * the send result back up, and userId, refreshed in onResume, decides whether the ok button may go
 * on.
 */
package com.torbevel.pad.news.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;
import com.torbevel.pad.ugc.SendUgcActivity;
import com.torbevel.pad.utils.BitmapScallUtils;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我要上报纸: a newspaper page with the user's headline, photo and subtitle. The page is captured
 * as a picture and handed to SendUgcActivity.
 */
public class NewsCreatePaperFreagment extends Fragment implements View.OnClickListener {

	private View rootView;
	private View templateLayout;
	private ImageView selectImage;
	private TextView bigTitleText, smallTitleText;
	private TextView editingText; // the text the title popup writes to
	private EditText titleEditText;
	private PopupWindow popupWindow;
	AlertDialog dialog; // login prompt

	/**
	 * Shared by three steps in turn: the camera's output file, then the compressed copy of the
	 * chosen photo, then the captured page that is sent.
	 */
	private File imageFile;
	/**
	 * Holds a bare file name after the camera is chosen and a full path after the gallery answers;
	 * onActivityResult tells the two apart by the slash. It is cleared once a picture is handled.
	 */
	private String selectedPath;
	private boolean imageSelected;
	/**
	 * Fixed when the fragment is made, so every capture from this fragment writes to the same file
	 * name.
	 */
	private String timestamp = String.valueOf(System.currentTimeMillis());

	private SharedPreferences sharedPreferences;
	private Gson gson;
	private long userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the same preference file from which SendUgcActivity reads the stored
		// NickResponse.
		sharedPreferences = getActivity().getSharedPreferences("torbevel", Activity.MODE_PRIVATE);
		gson = new Gson();
	}

	@Override
	public void onResume() {
		super.onResume();
		// With auto-login the id comes from the app's logged-in user, and otherwise from the
		// NickResponse JSON kept in preferences. If neither is there, userId keeps its last value
		// (0 at first), and readyToCapture then asks the user to log in.
		if (sharedPreferences.getBoolean("autoLogin", false)) {
			userId = TorbeVelApp.instance.getLoginUser().getId();
		} else {
			NickResponse nickResponse = gson.fromJson(sharedPreferences.getString("NickResponse", null), NickResponse.class);
			if (nickResponse != null) {
				userId = nickResponse.getDatas().getUserId();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_news_create_paper, container, false);
		templateLayout = rootView.findViewById(R.id.layout_template);
		selectImage = (ImageView) rootView.findViewById(R.id.img_selectimg);
		bigTitleText = (TextView) rootView.findViewById(R.id.tv_news_title_big);
		smallTitleText = (TextView) rootView.findViewById(R.id.tv_news_title_small);
		TextView timeText = (TextView) rootView.findViewById(R.id.tv_news_time);
		// The date line shows today's date in a year, month, day pattern.
		timeText.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));

		rootView.findViewById(R.id.btn_pic).setOnClickListener(this);
		rootView.findViewById(R.id.btn_tile_big).setOnClickListener(this);
		rootView.findViewById(R.id.btn_tile_small).setOnClickListener(this);
		rootView.findViewById(R.id.btn_ok).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pic:
			View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ugc_camero_pop_layout, null, false);
			contentView.findViewById(R.id.pop_camero).setOnClickListener(this);
			contentView.findViewById(R.id.pop_file).setOnClickListener(this);
			contentView.findViewById(R.id.pop_cancel).setOnClickListener(this);
			showPopup(contentView);
			break;
		case R.id.pop_file:
			// dismiss acts on the popup opened last, which is the picture menu holding this
			// button.
			popupWindow.dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 1);
			break;
		case R.id.pop_camero:
			popupWindow.dismiss();
			Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes straight into the temp file, and createTempImageFile also leaves
			// its bare name in selectedPath for the request-3 branch.
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createTempImageFile()));
			startActivityForResult(getImageByCamera, 3);
			break;
		case R.id.pop_cancel:
		case R.id.dialog_title_cancel:
			popupWindow.dismiss();
			break;
		case R.id.btn_tile_big:
			showEditDialog(bigTitleText);
			break;
		case R.id.btn_tile_small:
			showEditDialog(smallTitleText);
			break;
		case R.id.dialog_title_confirm:
			// Writes to whichever title showEditDialog remembered. An empty entry leaves an empty
			// title, and readyToCapture rejects that for the big title.
			editingText.setText(titleEditText.getText());
			popupWindow.dismiss();
			break;
		case R.id.btn_ok:
			// The capture runs only after the checks pass, and the send screen starts only when
			// the JPEG was written.
			if (readyToCapture() && captureScreen()) {
				Intent sendUgcIntent = new Intent(getActivity(), SendUgcActivity.class);
				sendUgcIntent.putExtra("fileName", imageFile.getAbsolutePath());
				// type 1 tells SendUgcActivity that fileName is a full path, and ugcType 1 marks a
				// picture made on the news screens.
				sendUgcIntent.putExtra("ugcType", 1);
				sendUgcIntent.putExtra("type", 1);
				// Request 7 is answered in onActivityResult, which passes the send result back up.
				startActivityForResult(sendUgcIntent, 7);
			}
			break;
		default:
			break;
		}
	}

	private void showEditDialog(TextView textView) {
		// Remembered so that the confirm click knows which title to change.
		editingText = textView;
		View editView = LayoutInflater.from(getActivity()).inflate(R.layout.top_title_chose_dialog, null, false);
		titleEditText = (EditText) editView.findViewById(R.id.dialog_title_edit);
		// The current title shows as the hint, and the field itself starts empty.
		titleEditText.setHint(textView.getText());
		editView.findViewById(R.id.dialog_title_confirm).setOnClickListener(this);
		editView.findViewById(R.id.dialog_title_cancel).setOnClickListener(this);
		showPopup(editView);
	}

	private void showPopup(View contentView) {
		// Each call replaces the field, so the dismiss calls in onClick reach the most recent
		// popup.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so that the title field can take keyboard input.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.mystyle);
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});
		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	/**
	 * A photo and a headline are needed, and a signed-in user; without one the login prompt opens.
	 */
	private boolean readyToCapture() {
		if (!imageSelected) {
			ToastUtil.showToast(getActivity(), "请先选择图片", Toast.LENGTH_SHORT);
			return false;
		}
		String title = bigTitleText.getText().toString().trim();
		// The text 标题 counts as no title, the same as a blank one.
		if (title.length() == 0 || "标题".equals(title)) {
			ToastUtil.showToast(getActivity(), "请选择标题", Toast.LENGTH_SHORT);
			return false;
		}
		if (userId == 0) {
			// Only one login prompt shows at a time: an earlier one is closed before a new one is
			// built.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setMessage(getResources().getString(R.string.not_login))
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialog.cancel();
						}
					})
					.setPositiveButton("登陆", new NewsCreatePaperFreagment$9(this))
					.create();
			dialog.show();
			return false;
		}
		return true;
	}

	/**
	 * Draws the page into "paper<timestamp>.jpg" (replaced on each capture); imageFile then names
	 * the picture that is sent.
	 */
	private boolean captureScreen() {
		// The bitmap takes the template's current on-screen size, so the page must already be laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(templateLayout.getWidth(), templateLayout.getHeight(), Bitmap.Config.ARGB_8888);
		templateLayout.draw(new Canvas(bitmap));
		imageFile = new File(FileUtils.getUgcPhotoDir(), "paper" + timestamp + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(imageFile);
			// Quality is 100. If compress returns false, the method returns false and the send
			// screen does not open.
			boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			return written;
		} catch (Exception e) {
			LogUtils.error(e);
			return false;
		}
	}

	private File createTempImageFile() {
		selectedPath = "ugc_temp" + System.currentTimeMillis() + ".jpg";
		imageFile = new File(FileUtils.getUgcPhotoDir(), selectedPath);
		return imageFile;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the gallery (1) finds the picked file's path, then goes on as the camera (3) does
		switch (requestCode) {
		case 1:
			try {
				String[] proj = { MediaStore.Images.Media.DATA };
				// Asks the media store for the file path column of the picked image's content URI.
				Cursor cursor = getActivity().getContentResolver().query(data.getData(), proj, null, null, null);
				cursor.moveToFirst();
				selectedPath = cursor.getString(cursor.getColumnIndex(proj[0]));
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		case 3:
			if (selectedPath != null) {
				// No slash means selectedPath is the bare name set by createTempImageFile, so the
				// camera file's full path in imageFile is used instead; for example
				// ugc_temp123.jpg becomes that file in the ugc photo dir.
				if (!selectedPath.contains("/")) {
					selectedPath = imageFile.getAbsolutePath();
				}
				// The chosen photo is compressed into a temp file, and a downsampled bitmap of
				// that copy fills the image view; imageSelected turns true only if decoding
				// worked.
				imageFile = BitmapScallUtils.compressToTempFile(selectedPath);
				Bitmap readedImage = BitmapScallUtils.decodeDownsampled(imageFile.getAbsolutePath());
				if (readedImage != null) {
					selectImage.setImageBitmap(readedImage);
					imageSelected = true;
				}
				// Cleared so that a later result without a new path skips this branch.
				selectedPath = null;
			}
			break;
		case 7:
			// SendUgcActivity's answer goes on to the caller of NewsCreateActivity
			if (data == null) {
				break;
			}
			// The value is -1 when SendUgcActivity's answer lacks the extra.
			int sendUgc = data.getIntExtra("sendUgc", -1);
			LogUtils.info("Debug_ugc", "sendUgc:" + sendUgc);
			Intent intent = new Intent();
			intent.putExtra("sendUgc", sendUgc);
			// Answers with result code 8 and the same sendUgc value, then closes the hosting
			// activity.
			getActivity().setResult(8, intent);
			getActivity().finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
