/*
 * Shows four image entries that each launch a fixed activity in another installed app, and offers
 * a download dialog when that activity cannot be started. The activity adds itself to the
 * application's activity list in onCreate and removes itself in onDestroy, so the list holds it
 * only while it is alive. initViews sets the layout, initActionBar swaps the action bar for a
 * custom view with a hidden search button, a title and a back image, and initData wires the four
 * entries. initData depends on the layout from initViews being set first. Every click, from the
 * entries and the bar alike, goes to the single onClick switch.
 */
package com.torbevel.pad.lottery.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.lottery.fragment.LotteryListFragment;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.ui.dialog.DownloadAppDialog;

/**
 * Acts as its own click listener, so each clickable view is told apart only by its id inside
 * onClick.
 */
public class LotteryMainActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton searchButton;
	private TextView titleText;
	private Button secondaryButtonOne, secondaryButtonTwo, secondaryButtonThree;
	private FragmentManager fragmentManager;
	private LotteryListFragment listFragment;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TorbeVelApp) getApplication()).getActivities().add(this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_lottery_main);
	}

	public void onInitFinished() {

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
	public void initData() {
		// These ids come from the layout set in initViews; calling this before setContentView
		// would return null and fail on the setOnClickListener calls below.
		qidianEntry = (ImageView) findViewById(R.id.novel_enter_qidian);
		gbookEntry = (ImageView) findViewById(R.id.novel_enter_3gbook);
		readingEntry = (ImageView) findViewById(R.id.novel_enter_reading);
		tencentEntry = (ImageView) findViewById(R.id.novel_enter_tencent);

		qidianEntry.setOnClickListener(this);
		gbookEntry.setOnClickListener(this);
		readingEntry.setOnClickListener(this);
		tencentEntry.setOnClickListener(this);
	}

	@Override
	public void initActionBar() {
		// Hides the default home, up and title parts so that only the custom view inflated below
		// is shown in the bar.
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.actionbar, null);
		// MATCH_PARENT in both directions lets the custom view fill the whole bar.
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(view, layout);
		actionBar.setDisplayShowCustomEnabled(true);

		// Looked up only after setCustomView has attached the custom view, because the search goes
		// through the window's views and the bar's children are not there before that.
		searchButton = (ImageButton) findViewById(R.id.actionbar_search);
		searchButton.setVisibility(View.GONE);
		searchButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.actionbar_title);
		titleText.setVisibility(View.VISIBLE);
		// The search button stays registered for clicks, but it is GONE, so users only see the
		// title and the back image.
		titleText.setText("彩票");

		ImageView back = (ImageView) findViewById(R.id.common_back);
		back.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		((TorbeVelApp) getApplication()).getActivities().remove(this);
		// Removes the activity from the shared list before the superclass teardown, which mirrors
		// the add in onCreate.
		super.onDestroy();
	}

	/**
	 * Each entry case builds an explicit component intent for another package. If no such activity
	 * exists, startActivity throws ActivityNotFoundException, and the catch shows a
	 * DownloadAppDialog carrying that app's name and download address.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.novel_enter_qidian:
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.cai88.lottery", "com.cai88.lottery.MainActivity"));
				// NEW_TASK starts the target app in its own task rather than on top of this
				// activity's back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// The dialog uses this activity as its context and a bottom-aligned style; each
				// case differs only in the name and address it sets.
				DownloadAppDialog dialog = new DownloadAppDialog(LotteryMainActivity.this, R.style.CommentsDialogStyleBottom);
				dialog.setAppName("彩88");
				dialog.setDownloadUrl("http://apps.example/download/apps/lottery/1103/cai88.apk");
				dialog.show();
			}

			break;
		case R.id.novel_enter_3gbook:
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.lehecai.main", "com.lehecai.main.MainActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog dialog = new DownloadAppDialog(LotteryMainActivity.this, R.style.CommentsDialogStyleBottom);
				dialog.setAppName("百度乐彩");
				dialog.setDownloadUrl("http://apps.example/download/apps/lottery/1103/baidulecai.apk");
				dialog.show();
			}

			break;

		case R.id.novel_enter_reading:
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.caipiaobao.lottery", "com.caipiaobao.lottery.activity.SplashActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog dialog = new DownloadAppDialog(LotteryMainActivity.this, R.style.CommentsDialogStyleBottom);
				dialog.setAppName("彩票宝");
				dialog.setDownloadUrl("http://apps.example/download/apps/lottery/1103/caipiaobao.apk");
				dialog.show();

			}
			break;
		case R.id.novel_enter_tencent:
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.esun.ui_wdj", "com.esun.rabbit2.ui.activity.SplashActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog dialog = new DownloadAppDialog(LotteryMainActivity.this, R.style.CommentsDialogStyleBottom);
				dialog.setAppName("500万");
				dialog.setDownloadUrl("http://apps.example/download/apps/lottery/1103/500w.apk");
				dialog.show();

			}
			break;

		// The back image in the custom action bar closes the screen.
		case R.id.common_back:
			finish();
			break;

		default:
			break;
		}

	}

	public interface OnClickMineListener {

		void onMineClick(int index);

	}

	/**
	 * Set in initData. Each field maps to one case of onClick through its view id.
	 */
	private ImageView qidianEntry, gbookEntry, readingEntry, tencentEntry;

}
