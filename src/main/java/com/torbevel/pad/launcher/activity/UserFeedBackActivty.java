/*
 * Collects feedback text and posts it once it is non-empty and a network is available. The JSON
 * body is built from the launching intent's user fields plus the text, and the post runs on a pool
 * thread. The user is then thanked on the main thread and the screen closes. initViews wires the
 * send button to onClick, and initData has nothing to load.
 */
package com.torbevel.pad.launcher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torbevel.pad.R;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.manager.ThreadManager;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * "意见反馈": the user writes a message that is posted, with who sent it, to the feedback service.
 * Extras from the "me" page: userId (long), loginName, nickName, icon.
 */
public class UserFeedBackActivty extends BaseActivity {
	private EditText contentInput;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_user_feedback);
		contentInput = (EditText) findViewById(R.id.et_feedback);
		findViewById(R.id.btn_feedback_send).setOnClickListener(this);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		titleView.setText("意见反馈");
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Other views go only to super.onClick; just the send button continues past this check.
		if (v.getId() != R.id.btn_feedback_send) {
			return;
		}
		final String content = contentInput.getText().toString();
		// Only an exactly empty string is refused here; the text is not trimmed, so whitespace
		// passes through to the post.
		if ("".equals(content)) {
			ToastUtil.showToast(this, "意见反馈不能为空", Toast.LENGTH_SHORT);
		} else if (!NetWorkHelper.isNetworkAvailable(this)) {
			ToastUtil.showToastResource(this, R.string.check_connection, Toast.LENGTH_SHORT);
		} else {
			Intent intent = getIntent();
			final JsonObject body = new JsonObject();
			// userId is sent as text, so a missing extra becomes "0".
			body.addProperty("userId", intent.getLongExtra("userId", 0) + "");
			body.addProperty("loginName", intent.getStringExtra("loginName"));
			body.addProperty("nickName", intent.getStringExtra("nickName"));
			body.addProperty("icon", intent.getStringExtra("icon"));
			body.addProperty("content", content);
			// The post blocks, so it runs on the shared pool. body and content are final so the
			// Runnable can capture them.
			ThreadManager.getThreeThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/json");
					headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
					DataServiceFactory.getDataService().sendFeedback(body.toString(), headers);
					// The toast and finish touch the UI, so they go back to the main thread once
					// sendFeedback has returned.
					UIUtils.postToMainThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast(UserFeedBackActivty.this, "感谢您的反馈", Toast.LENGTH_SHORT);
							finish();
						}
					});
				}
			});
		}
	}
}
