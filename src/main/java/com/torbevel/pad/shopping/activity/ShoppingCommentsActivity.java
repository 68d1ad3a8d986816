/*
 * Lists comments for the video whose id arrives in the "videoId" intent extra, and lets a
 * logged-in user post a new one. The list is fetched on a pool thread and swapped into the
 * adapter's backing list on the main thread. Sending builds a JSON body and bearer-token headers
 * on a pool thread and posts them. On success it then clears the input on the main thread, shows a
 * toast and reloads the list. Finally it broadcasts an intent so another screen can react.
 */
package com.torbevel.pad.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.CommentsBean;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.manager.ThreadManager;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.shopping.adapter.HotCommentsAdapter;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.L;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCommentsActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
	private Button				sendButton;
	EditText 			commentInput;
	private ListView			commentList;
	private ActionBar			actionBar;
	String videoUrl;
	List<CommentsBean> comments;
	HotCommentsAdapter adapter;
	String videoId;
	/**
	 * This is read once, when the activity object is created, and onClick uses it to get the login
	 * user.
	 */
	TorbeVelApp app = TorbeVelApp.instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TorbeVelApp) getApplication()).getActivities().add(this);
	}
	@Override
	public void initViews() {
		setContentView(R.layout.activity_video_comments);
		videoId = getIntent().getStringExtra("videoId");
		// start=0 and amount=9 ask for the first nine comments. A missing extra leaves videoId
		// null, and string concatenation writes that as "null" in the path.
		videoUrl = "http://mobile.videoapp.example/v1/api/analysis/videos/"+ videoId +"/comments/?start=0&amount=9";
		comments = new ArrayList<CommentsBean>();
		// The adapter wraps this same list object, so loadComments must change the list in place
		// rather than replace it. initData sets this adapter on the list view, so this method has
		// to run before initData.
		adapter = new HotCommentsAdapter(this, comments);
		L.debug(videoUrl);
	}

	@Override
	public void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_bar));
		actionBar.setTitle("返回");
	}

	@Override
	public void initData() {
		sendButton = (Button) findViewById(R.id.re_send);
		commentInput = (EditText) findViewById(R.id.re_ed_comment);
		commentList = (ListView) findViewById(R.id.comments_listview);
		commentList.setAdapter(adapter);
		sendButton.setOnClickListener(this);
		commentInput.addTextChangedListener(this);
		loadComments();

	}
	final void loadComments() {
		ThreadManager.getThreeThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// The comments are fetched on a pool thread; the shared list is cleared and refilled
				// on the main thread right before notifyDataSetChanged.
				final List<CommentsBean> loaded = new ArrayList<CommentsBean>(
						DataServiceFactory.getDataService().getComments(videoUrl));
				UIUtils.getMainHandler().post(new Runnable() {

					@Override
					public void run() {
						comments.clear();
						comments.addAll(loaded);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.re_send: {
				// Posting needs a login user id. Without one, only a short toast is shown.
				if (app.getLoginUser().getId() != null) {
					 ThreadManager.getThreeThreadPool().execute(new Runnable() {
					 @Override
					 public void run() {
					 JSONObject jsonObject = new JSONObject();
					 try {
					 jsonObject.put("userId", app.getLoginUser().getId());
					 jsonObject.put("userName", app.getLoginUser().getLoginname());
					 jsonObject.put("videoId", videoId);
					 jsonObject.put("deviceId", SystemUtils.getDeviceId());
					 // The input text is read on the pool thread when the task runs, not at the
					 // moment of the click.
					 jsonObject.put("commentContent", commentInput.getText()
					 .toString());
					 Map<String, String> headers = new HashMap<String, String>();
					 // Makes sure the token store exists before the Authorization header is built.
					 CloudToken.getInstance(UIUtils.getAppContext());
					 headers.put("Content-Type", "application/json");
					 // The header value is the access token with " Bearer " in front of it.
					 headers.put("Authorization", " Bearer "+ CloudToken.getAccessToken());
					 DataServiceFactory.getDataService().postVideoComment(jsonObject.toString(),
					 headers);
					 // This runs only if building the JSON and posting returned normally.
					 // Reloading the list lets the new comment appear.
					 UIUtils.runOnMainThread(new Runnable() {
					 @Override
					 public void run() {
					 commentInput.setText("");
					 UIUtils.showToastRes(R.string.send_comments_info);
					 loadComments();
					 }
					 });

					 } catch (JSONException e) {
					 e.printStackTrace();
					 }
					 // The broadcast is sent from the pool thread after the try block, so it goes
					 // out even when a JSONException was caught.
					 Intent intent = new Intent();
					 intent.setAction("com.torbevel.pad.video.activity." +
					 "VideoDetailsActivity");
					 sendBroadcast(intent);
					 }
					 });
				} else {
					ToastUtil.showToast(ShoppingCommentsActivity.this,"登录状态异常", Toast.LENGTH_SHORT);
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		final int id = item.getItemId();
		switch (id) {
			// The up arrow enabled in initActionBar arrives as android.R.id.home and closes the
			// screen.
			case android.R.id.home: {
				finish();
				result = true;
				break;
			}
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	/**
	 * All three TextWatcher methods are empty, so the watcher registered in initData has no effect
	 * on typing.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TorbeVelApp) getApplication()).getActivities().remove(this);
	}
}
