/*
 * Main video screen that swaps fragments in one content frame: category (0), user settings (1),
 * personal center (2), and history, favorites and comments (3 to 5). showFragment hides fragments
 * 0 to 2 and keeps them for reuse, but removes fragments 3 to 5 and drops their references. The
 * personal-center fragment calls back through MineListener, which shows a subpage and sets its
 * title. onBackPressed reads that title to decide where to go back to.
 */
package com.torbevel.pad.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.launcher.fragment.UserSetFragment;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.video.fragment.CategoryFragment;
import com.torbevel.pad.video.fragment.VideoMineCollectFragment;
import com.torbevel.pad.video.fragment.VideoMineCommentFragment;
import com.torbevel.pad.video.fragment.VideoMineFragment;
import com.torbevel.pad.video.fragment.VideoMineHistoryFragment;

public class VideoMainActivity extends BaseActivity implements View.OnClickListener {

	private ActionBar actionBar;
	private TextView titleView;
	private VideoMineFragment mineFragment;
	private VideoMineHistoryFragment historyFragment;
	private VideoMineCollectFragment collectFragment;
	private VideoMineCommentFragment commentFragment;
	private UserSetFragment userSetFragment;
	private FragmentManager fragmentManager;
	private CategoryFragment categoryFragment;
	private ImageButton searchButton;
	/**
	 * Static, and replaced with a new instance each time initViews runs.
	 */
	public static MineListener mineListener;

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TorbeVelApp) getApplication()).getActivities().add(this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_video_main);
		fragmentManager = getSupportFragmentManager();
		categoryFragment = new CategoryFragment();
		// Created before any personal-center fragment, which receives this listener in its
		// constructor.
		mineListener = new MineListener();
	}

	public void clearState() {
	}

	@Override
	public void initData() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.content_frame, categoryFragment);
		transaction.commit();
		// A position of 0, or a missing extra, leaves only the category fragment; any other value
		// is passed to showFragment in a second transaction that hides the category.
		int status = getIntent().getIntExtra("position", 0);
		if (status != 0) {
			showFragment(status);
		}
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
		searchButton = (ImageButton) findViewById(R.id.actionbar_search);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("看电影");
		ImageView commonBack = (ImageView) findViewById(R.id.common_back);
		commonBack.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Compares against the exact titles set by MineListener, so a subpage goes back to the
		// personal center (index 2) instead of leaving.
		if (titleView.getText().equals("视频历史记录")
				|| titleView.getText().equals("视频收藏")
				|| titleView.getText().equals("视频评论")) {
			showFragment(2);
			titleView.setText("视频个人中心");
			return;
		}
		// From any other hidden-category state, back returns to the category; only when the
		// category is showing does back close the activity.
		if (!categoryFragment.isVisible()) {
			titleView.setVisibility(View.GONE);
			searchButton.setVisibility(View.VISIBLE);
			// Index 0 shows the category without setting a title, which is why the title is hidden
			// just above.
			showFragment(0);
		} else {
			finish();
		}

	}

	private void showFragment(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		// Hides or removes every fragment before the chosen one is shown, so only one is visible
		// after the commit.
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (categoryFragment == null) {
				categoryFragment = new CategoryFragment();
				transaction.add(R.id.content_frame, categoryFragment);
			} else {
				transaction.show(categoryFragment);
			}
			break;
		case 1:
			if (userSetFragment == null) {
				userSetFragment = new UserSetFragment();
				transaction.add(R.id.content_frame, userSetFragment);
			} else {
				transaction.show(userSetFragment);
			}
			break;
		case 2:
			if (mineFragment == null) {
				mineFragment = new VideoMineFragment(mineListener);
				transaction.add(R.id.content_frame, mineFragment);
			} else {
				transaction.show(mineFragment);
			}
			break;
		// hideFragments has just set historyFragment to null, so this branch always adds a new
		// fragment; cases 4 and 5 work the same way.
		case 3:
			if (historyFragment == null) {
				historyFragment = new VideoMineHistoryFragment();
				transaction.add(R.id.content_frame, historyFragment);
			}
			break;
		case 4:
			if (collectFragment == null) {
				collectFragment = new VideoMineCollectFragment();
				transaction.add(R.id.content_frame, collectFragment);
			}
			break;
		case 5:
			if (commentFragment == null) {
				commentFragment = new VideoMineCommentFragment();
				transaction.add(R.id.content_frame, commentFragment);
			}
			break;
		}
		transaction.commit();
	}

	// 隐藏常驻的碎片，移除并释放历史、收藏和评论碎片
	private void hideFragments(FragmentTransaction transaction) {
		if (categoryFragment != null) {
			transaction.hide(categoryFragment);
		}
		if (userSetFragment != null) {
			transaction.hide(userSetFragment);
		}
		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}
		// Removing and nulling fragments 3 to 5 means reopening one builds it fresh.
		if (historyFragment != null) {
			transaction.remove(historyFragment);
			historyFragment = null;
		}
		if (collectFragment != null) {
			transaction.remove(collectFragment);
			collectFragment = null;
		}
		if (commentFragment != null) {
			transaction.remove(commentFragment);
			commentFragment = null;
		}
	}

	/**
	 * Handles clicks from the personal-center fragment: it shows the chosen fragment, then sets
	 * the title that onBackPressed checks for positions 3 to 5.
	 */
	public class MineListener implements OnClickMineListener {

		@Override
		public void onMineItemClick(int position) {
			showFragment(position);
			if (position == 3) {
				titleView.setText("视频历史记录");
			} else if (position == 4) {
				titleView.setText("视频收藏");
			} else if (position == 5) {
				titleView.setText("视频评论");
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			// The custom back button follows the same rules as the system back key.
			onBackPressed();
			break;
		case R.id.actionbar_search:
			Intent intent1 = new Intent(this, VideoSearchActivity.class);
			// Tells the search screen that it was opened from the video section.
			intent1.putExtra("from", "video");// 设置搜索来源
			startActivity(intent1);
			break;
		case R.id.actionbar_history:
			Intent intent2 = new Intent(this, VideoHistoryActivity.class);
			startActivity(intent2);
			break;

		}

	}

	/**
	 * Callback through which the personal-center fragment reports which item position was tapped.
	 */
	public interface OnClickMineListener {
		public void onMineItemClick(int position);
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the app's activity list, matching the add in onCreate.
		super.onDestroy();
		((TorbeVelApp) getApplication()).getActivities().remove(this);
	}
}
