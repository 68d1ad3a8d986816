/*
 * Shows the photo passed in, takes the user's text and sends both to the circle backend. initData
 * shows the photo and sets a fallback result of 0. A send click checks that there is text or a
 * photo and a stored user, disables the button and runs send on a pool thread. Back on the main
 * thread it either finishes with result 1 or enables the button again. The stored user comes from
 * the same NickResponse preference the news fragment reads.
 */
package com.torbevel.pad.ugc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torbevel.pad.R;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.manager.ThreadManager;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.BitmapScallUtils;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.HttpHelper;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes and sends a post to the friends circle: the user's text, with the photo the caller passes.
 * Extras: "fileName" (a name in the ugc photo dir when "type" is 0, a full path when it is 1) and
 * "ugcType" (0 a post from the post menu, 1 a picture made on the news screens). The result is
 * always code 8 with "sendUgc": 1 when the post was sent, 0 otherwise.
 */
public class SendUgcActivity extends BaseActivity {
	private static final String SEND_URL = "http://mobile.circles.example/v1/api/tidings";

	private EditText contentInput;
	private Button sendButton;
	/**
	 * Null when no fileName extra came; a file that is set may still be missing on disk, which
	 * send checks.
	 */
	private File imageFile;
	/**
	 * Sent as the ugcType form field.
	 */
	private int ugcType;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_send_ugc);
		contentInput = (EditText) findViewById(R.id.et_ugc_content);
		sendButton = (Button) findViewById(R.id.btn_ugc_send);
		sendButton.setOnClickListener(this);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		titleView.setText("发布");
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		ugcType = intent.getIntExtra("ugcType", 0);
		String fileName = intent.getStringExtra("fileName");
		if (fileName != null) {
			imageFile = intent.getIntExtra("type", 0) == 0 ? new File(FileUtils.getUgcPhotoDir(), fileName) : new File(fileName);
			// The photo view is shown only if the picture decodes; otherwise it is left as the
			// layout has it.
			Bitmap bitmap = BitmapScallUtils.decodeDownsampled(imageFile.getAbsolutePath());
			ImageView photoView = (ImageView) findViewById(R.id.img_ugc_photo);
			if (bitmap != null) {
				photoView.setImageBitmap(bitmap);
				photoView.setVisibility(View.VISIBLE);
			}
		}
		// leaving without sending also answers the caller
		setResult(8, new Intent().putExtra("sendUgc", 0));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_ugc_send) {
			final String content = contentInput.getText().toString().trim();
			// Either text or a photo is enough, and text of only spaces counts as none.
			if (content.length() == 0 && imageFile == null) {
				ToastUtil.showToast(this, "说点什么吧", Toast.LENGTH_SHORT);
				return;
			}
			SharedPreferences prefs = getSharedPreferences("torbevel", Context.MODE_PRIVATE);
			NickResponse nickResponse = gson.fromJson(prefs.getString("NickResponse", null), NickResponse.class);
			// A missing stored NickResponse, or one without data, stops the send.
			final NickResponseData user = nickResponse == null ? null : nickResponse.getDatas();
			if (user == null) {
				ToastUtil.showToast(this, "由于网络原因无法获取您的登陆信息，发布失败", Toast.LENGTH_SHORT);
				return;
			}
			// Stays disabled until the background send reports back, so one click sends once.
			sendButton.setEnabled(false);
			ThreadManager.getThreeThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					final boolean sent = send(user, content);
					// UI work goes back to the main thread, since send ran on a pool thread.
					UIUtils.postToMainThread(new Runnable() {
						@Override
						public void run() {
							sendButton.setEnabled(true);
							if (sent) {
								ToastUtil.showToast(SendUgcActivity.this, "发布成功", Toast.LENGTH_SHORT);
								// Replaces the fallback result of 0 before finishing.
								setResult(8, new Intent().putExtra("sendUgc", 1));
								finish();
							} else {
								ToastUtil.showToast(SendUgcActivity.this, "发布失败，请稍后重试", Toast.LENGTH_SHORT);
							}
						}
					});
				}
			});
		}
	}

	/** Posts the text and photo as multipart form data; the server answers {"status": true} when it keeps the post. */
	boolean send(NickResponseData user, String content) {
		// Text parts are sent as plain text in UTF-8.
		ContentType text = ContentType.create("text/plain", "UTF-8");
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.addTextBody("userId", user.getUserId() + "", text);
		builder.addTextBody("deviceId", SystemUtils.getDeviceId(), text);
		builder.addTextBody("nickName", user.getNickname() == null ? "" : user.getNickname(), text);
		builder.addTextBody("userIcon", user.getIcon() == null ? "" : user.getIcon(), text);
		builder.addTextBody("title", content, text);
		builder.addTextBody("ugcType", ugcType + "", text);
		// The photo part is added only when the file exists, so a post can be text only.
		if (imageFile != null && imageFile.exists()) {
			builder.addBinaryBody("file", imageFile, ContentType.create("image/jpeg"), imageFile.getName());
		}
		HttpEntity entity = builder.build();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The whole multipart body is built in memory before the post.
			entity.writeTo(out);
			Map<String, String> headers = new HashMap<String, String>();
			// The Content-Type header carries the multipart boundary, which must match the body
			// written above.
			headers.put("Content-Type", entity.getContentType().getValue());
			headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
			HttpHelper.HttpResult result = HttpHelper.post(SEND_URL, out.toByteArray(), headers);
			// No response, or any status other than 200, counts as not sent.
			if (result == null || result.getCode() != 200) {
				return false;
			}
			LogUtils.debug(className, "send " + result.getBody());
			// optBoolean gives false when status is missing or not a boolean, and a body that is
			// not JSON throws and lands in the catch.
			return new JSONObject(result.getBody()).optBoolean("status");
		} catch (Exception e) {
			LogUtils.error(e);
			return false;
		}
	}
}
