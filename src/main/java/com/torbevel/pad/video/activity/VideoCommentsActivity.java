/*
 * Shows a video's comments and lets a logged-in user post a new one. initViews reads the video id
 * from the intent, builds the comments URL and binds an adapter to a list that is shared with this
 * activity. initData then wires the views and starts the first load, so it needs initViews to have
 * run first. Loading and posting both run on a thread pool and pass results back to the main
 * thread, where the list is replaced and sorted and the adapter refreshed. After a post, the input
 * is cleared, a toast is shown and the comments are loaded again.
 */
package com.torbevel.pad.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.CommentsBean;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.manager.ThreadManager;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.video.adapter.HotCommentsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click handler for the back and send buttons and as text watcher for the input, whose
 * callbacks are empty.
 */
public class VideoCommentsActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {
	private ActionBar actionBar, toolbar;

	private Button sendButton;
	EditText commentInput;
	String videoId;
	TorbeVelApp app;
	HotCommentsAdapter adapter;
	String commentsUrl;
	List<CommentsBean> comments;
	private ListView commentList;
	private int commentSum;

	/**
	 * Takes the application from a static instance when the object is built, before onCreate runs.
	 */
	public VideoCommentsActivity() {
		app = TorbeVelApp.instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TorbeVelApp) getApplication()).getActivities().add(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_video_comments);
		Intent intent = getIntent();
		videoId = intent.getStringExtra("videoId");
		// Falls back to 0 when the intent carries no comment_sum extra.
		commentSum = intent.getIntExtra("comment_sum", 0);
		// Asks for every comment in one request: start=0 and amount=Integer.MAX_VALUE; a null
		// videoId becomes the text "null" in the path.
		commentsUrl = "http://mobile.videoservice.example/v1/api/analysis/videos/" + videoId + "/comments/?"
				+ "start=0&amount=" + Integer.MAX_VALUE;
		comments = new ArrayList<CommentsBean>();
		// The adapter holds this same list object, so in-place changes to comments show up after
		// notifyDataSetChanged.
		adapter = new HotCommentsAdapter(this, comments);
	}

	@Override
	public void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View barView = inflator.inflate(R.layout.actionbar, null);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(barView, layout);
		actionBar.setDisplayShowCustomEnabled(true);

		// Looks up the title and back views in the activity, which works only because the custom
		// bar view was attached just above.
		TextView titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("查看评论");
		ImageView commonBack = (ImageView) findViewById(R.id.common_back);
		commonBack.setOnClickListener(this);
	}

	@Override
	public void initData() {
		sendButton = (Button) findViewById(R.id.re_send);
		commentInput = (EditText) findViewById(R.id.re_ed_comment);
		commentList = (ListView) findViewById(R.id.comments_listview);
		commentList.setAdapter(adapter);
		sendButton.setOnClickListener(this);
		commentInput.addTextChangedListener(this);
		// Runs after the adapter is attached, so the first result has a list to appear in.
		loadComments();
	}

	final void loadComments() {
		// With no network, nothing is fetched and no message is shown.
		if (NetWorkHelper.isNetworkAvailable(this)) {
			ThreadManager.getThreeThreadPool()
					.execute(new Runnable() {

						@Override
						public void run() {
							final List<CommentsBean> data = DataServiceFactory.getDataService().getComments(
									commentsUrl);
							// A null result leaves the list as it was, so a failed reload keeps
							// the comments already on screen.
							if (data != null) {
								// Adapter updates must run on the main thread, so the list change
								// and refresh are posted to the UI handler.
								UIUtils.getMainHandler().post(new Runnable() {

									@Override
									public void run() {
										// The list is changed on the main thread right before the
										// adapter learns of it.
										comments.clear();
										comments.addAll(data);
										// Orders the comments by CommentsBean's natural ordering
										// before the refresh.
										Collections.sort(comments);
										adapter.notifyDataSetChanged();
									}
								});

							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.re_send:

			// Without a logged-in user, only a login-state toast is shown and nothing is sent.
			if (app.getLoginUser() != null) {
				// Only an exactly empty input is rejected; text made only of spaces still goes
				// through.
				if (commentInput.getText().toString().equals("")) {

					ToastUtil.showToast(this, "评论内容不能为空",
							0);
				} else {
					if (NetWorkHelper.isNetworkAvailable(this)) {
						ThreadManager
								.getThreeThreadPool()
								.execute(new Runnable() {

									@Override
									public void run() {
										// Builds the JSON body from the user, the video, the
										// device id and the typed text.
										JSONObject json = new JSONObject();
										try {
											json.put(
													"userId",
													app.getLoginUser()
															.getId());
											json.put(
													"userName",
													app.getLoginUser()
															.getLoginname());
											json.put("videoId", videoId);
											json.put("deviceId",
													SystemUtils.getDeviceId());
											json.put(
													"commentContent",
													commentInput
															.getText()
															.toString());
											Map<String, String> header = new HashMap<String, String>();
											// The token store is initialized before the token is
											// read for the Authorization header.
											CloudToken
													.getInstance(UIUtils
															.getAppContext());
											header.put(
													"Content-Type",
													"application/json");
											header.put(
													"Authorization",
													" Bearer "
															+ CloudToken
																	.getAccessToken());
											// The return value is not checked, so the steps below
											// run whenever the call returns without throwing.
											DataServiceFactory
													.getDataService()
													.postVideoComment(json.toString(),
															header);
											// Main-thread steps: clear the input, show the sent
											// toast, then reload the comments to show the new one.
											UIUtils.runOnMainThread(new Runnable() {

												@Override
												public void run() {
													commentInput
															.setText("");
													UIUtils.showToastRes(R.string.send_comments_info);
													loadComments();
												}
											});
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
						// Runs right after the post is queued, without waiting for it to finish.
						InputMethodManager imm = (InputMethodManager) this
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);

					}
				}
			} else {
				ToastUtil.showToast(this, "登录状态异常", Toast.LENGTH_SHORT);
			}

			break;

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home item closes the screen, just like the custom back button.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * Removes this activity from the app's activity list, matching the add in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TorbeVelApp) getApplication()).getActivities().remove(this);
	}
}
