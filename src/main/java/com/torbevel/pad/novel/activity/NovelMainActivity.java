/*
 * Novel section screen: four entry images each try to launch a separate reader app through an
 * explicit component, and fall back to a download dialog when that app is not installed. The
 * activity adds itself to the application's activity collection in onCreate and removes itself in
 * onDestroy. initViews sets the layout that initData searches for the entry images, so it has to
 * run before initData. initActionBar replaces the bar's default content with a custom view whose
 * title and back button it then looks up.
 */
package com.torbevel.pad.novel.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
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
import com.torbevel.pad.novel.fragment.NovelListFragment;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.ui.dialog.DownloadAppDialog;

public class NovelMainActivity extends BaseActivity implements
		View.OnClickListener {
	private ActionBar actionBar11;
	private TextView titleView4;
	private ImageButton searchButton;
	private FragmentManager fragmentManager;

	private NovelListFragment listFragment;

	/**
	 * Static, so one MineListener reference is shared by every instance of this activity;
	 * MineListener is an inner class, so each instance it holds also keeps a reference to the
	 * activity that created it.
	 */
	static MineListener mineListener;
	/**
	 * One entry image per external reader app, looked up and wired to onClick in initData.
	 */
	private ImageView qidianEnter;
	private ImageView zhangyueEnter;
	private ImageView shuqiEnter;
	private ImageView tencentEnter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入Activity栈集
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
		// initData finds the entry images in this layout, so it depends on this call having run
		// first.
		setContentView(R.layout.activity_novel_main);
	}

	public void initData3() {

	}

	@Override
	public void initData() {
		// findViewById returns null for an id the layout lacks, so these lookups rely on
		// activity_novel_main declaring all four ids before the listeners are set below.
		qidianEnter = (ImageView) findViewById(R.id.novel_enter_qidian);
		zhangyueEnter = (ImageView) findViewById(R.id.novel_enter_zhangyue);
		shuqiEnter = (ImageView) findViewById(R.id.novel_enter_shuqi);
		tencentEnter = (ImageView) findViewById(R.id.novel_enter_tencent);

		// All four share this activity as listener; onClick tells them apart by view id.
		qidianEnter.setOnClickListener(this);
		zhangyueEnter.setOnClickListener(this);
		shuqiEnter.setOnClickListener(this);
		tencentEnter.setOnClickListener(this);
	}

	@Override
	public void initActionBar() {
		actionBar11 = getSupportActionBar();
		// Home, up and the default title are all turned off so that only the custom view inflated
		// below fills the bar.
		actionBar11.setDisplayHomeAsUpEnabled(false);
		actionBar11.setDisplayShowHomeEnabled(false);
		actionBar11.setDisplayShowTitleEnabled(false);

		View customActionBarView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.actionbar, null);
		// FILL_PARENT on both axes makes the custom view span the whole bar.
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.FILL_PARENT);

		actionBar11.setCustomView(customActionBarView, params);
		actionBar11.setDisplayShowCustomEnabled(true);

		// These ids belong to the custom action bar layout, so they resolve only after
		// setCustomView above has attached it.
		searchButton = (ImageButton) findViewById(R.id.actionbar_search);
		searchButton.setVisibility(View.GONE);

		titleView4 = (TextView) findViewById(R.id.actionbar_title);
		titleView4.setVisibility(View.VISIBLE);
		titleView4.setText("看小说");
		// The back image goes through onClick, which finishes the activity.
		ImageView back = (ImageView) findViewById(R.id.common_back);
		back.setOnClickListener(this);
	}

	private void showFragment(int position) {
		// Builds a fade transaction, lets prepareTransaction add its operations, then commits it.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		prepareTransaction(ft);
		ft.commit();
	}

	private void prepareTransaction(FragmentTransaction ft) {

	}

	/**
	 * 切换页面并按位置更新标题的回调
	 */
	public class MineListener implements OnClickMineListener {

		@Override
		public void onMineClicked(int position) {
			// Switches the page first, then sets a title only for positions 3, 4 and 5; any other
			// position, such as 0, keeps whatever title was last shown.
			showFragment(position);

			if (position == 3) {
				titleView4.setText("历史记录");
			} else if (position == 4) {
				titleView4.setText("我的收藏");
			} else if (position == 5) {
				titleView4.setText("我的评论");
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Each entry case builds an explicit intent naming another app's package and launch
		// activity, with FLAG_ACTIVITY_NEW_TASK so that app starts in its own task.
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.novel_enter_qidian:
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(
						"com.qidian.QDReader",
						"com.qidian.QDReader.ui.SplashActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// startActivity throws ActivityNotFoundException when the named component is not
				// installed; the dialog then offers that app's name and download link instead.
				DownloadAppDialog dialog = new DownloadAppDialog(
						NovelMainActivity.this,
						R.style.CommentsDialogStyleBottom);
				dialog.setAppName("起点读书");
				dialog.setDownloadUrl("http://mobile.downloads.example/download/novel/1031/qidian.apk");
				dialog.show();
			}
			break;
		// Same launch-or-download pattern as the case above, for a second reader app.
		case R.id.novel_enter_zhangyue:
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(
						"com.chaozh.iReaderFree",
						"com.chaozh.iReader.ui.activity.WelcomeActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog dialog = new DownloadAppDialog(
						NovelMainActivity.this,
						R.style.CommentsDialogStyleBottom);
				dialog.setAppName("掌阅书城");
				dialog.setDownloadUrl("http://mobile.downloads.example/download/apps/novel/1103/iReader.apk");
				dialog.show();
			}
			break;
		// Same launch-or-download pattern, for a third reader app.
		case R.id.novel_enter_shuqi:
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.shuqi.controller",
						"com.shuqi.controller.Loading"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog dialog = new DownloadAppDialog(
						NovelMainActivity.this,
						R.style.CommentsDialogStyleBottom);
				dialog.setAppName("书旗小说");
				dialog.setDownloadUrl("http://mobile.downloads.example/download/apps/novel/1103/shuqibook.apk");
				dialog.show();
			}
			break;
		// Same launch-or-download pattern, for the fourth reader app.
		case R.id.novel_enter_tencent:
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.qq.reader",
						"com.qq.reader.activity.SplashActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog dialog = new DownloadAppDialog(
						NovelMainActivity.this,
						R.style.CommentsDialogStyleBottom);
				dialog.setAppName("QQ阅读");
				dialog.setDownloadUrl("http://mobile.downloads.example/download/novel/1031/qqread.apk");
				dialog.show();
			}
			break;
		}
	}

	/**
	 * Undoes the registration from onCreate, so the application's activity collection does not
	 * keep a finished activity.
	 */
	@Override
	protected void onDestroy() {
		((TorbeVelApp) getApplication()).getActivities().remove(this);
		super.onDestroy();
	}

	/**
	 * Callback that receives a page position; MineListener implements it to switch the page and
	 * the title.
	 */
	public interface OnClickMineListener {

		public void onMineClicked(int position);
	}
}
