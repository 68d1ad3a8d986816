/*
 * Shows a group-buying screen with five image tiles. Each tile launches a separate installed app
 * by explicit component, and falls back to a download dialog when that app is not present.
 * initViews sets the layout, initActionBar installs a custom action bar with a back button, and
 * initData wires the tiles to onClick. The activity adds itself to the application's activity list
 * in onCreate and removes itself in onDestroy. MineListener switches fragments and changes the
 * title for choice ids 3 to 5.
 */
package com.torbevel.pad.groupon.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.groupon.fragment.GrouponListFragment;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.ui.dialog.DownloadAppDialog;

/**
 * @Description 团购-mainActivity
 */
public class GrouponMainActivity extends BaseActivity implements View.OnClickListener {

	private ActionBar actionBar2;
	private TextView titleView2;

	private ImageButton searchButton;

	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;

	private  FragmentManager fragmentManager;

	private GrouponListFragment listFragment;

	private Intent intent;
	
	private ImageView qidianView;
	private ImageView bookView;
	private ImageView readingView;
	private ImageView tencentView;
	private ImageView tuanView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registration happens after super.onCreate and is undone in onDestroy, so the
		// application's list only holds activities that have not been destroyed.
		super.onCreate(savedInstanceState);
		((TorbeVelApp)getApplication()).getActivities().add(this);
	}
	@Override
	public void initViews() {
		// The later findViewById lookups for tiles and action-bar views depend on this layout
		// having been set.
		setContentView(R.layout.activity_groupon_main);
	}

	public void initData2() {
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
		// Each tile must exist in activity_groupon_main, or the setOnClickListener calls below
		// throw a NullPointerException.
		qidianView = (ImageView) findViewById(R.id.novel_enter_qidian);
		bookView = (ImageView) findViewById(R.id.novel_enter_3gbook);
		readingView = (ImageView) findViewById(R.id.novel_enter_reading);
		tencentView = (ImageView) findViewById(R.id.novel_enter_tencent);
		tuanView = (ImageView) findViewById(R.id.groupon_58tuan);
		
		qidianView.setOnClickListener(this);
		bookView.setOnClickListener(this);
		readingView.setOnClickListener(this);
		tencentView.setOnClickListener(this);
		tuanView.setOnClickListener(this);
		
	}

	@Override
	public void initActionBar() {
		// The default home and title displays are turned off so that only the inflated custom view
		// shows, sized to fill the bar.
		actionBar2 = getSupportActionBar();
		actionBar2.setDisplayHomeAsUpEnabled(false);
		actionBar2.setDisplayShowHomeEnabled(false);
		actionBar2.setDisplayShowTitleEnabled(false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.actionbar, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.MATCH_PARENT);
		actionBar2.setCustomView(view, params);
		actionBar2.setDisplayShowCustomEnabled(true);
		// These lookups work through the activity only after setCustomView has attached the custom
		// view to the window.
		searchButton = (ImageButton) findViewById(R.id.actionbar_search);
		searchButton.setVisibility(View.GONE);
		
		titleView2 = (TextView) findViewById(R.id.actionbar_title);
		titleView2.setVisibility(View.VISIBLE);
		titleView2.setText("团购");
		
		ImageView back = (ImageView) findViewById(R.id.common_back);
		back.setOnClickListener(this);
	}

	/**
	 * Callback that passes a numeric choice id so the activity can change its content and title.
	 */
	public interface OnClickMineListener {
		public void onMineClick(int Minechooseid);
	}

	/**
	 * 历史记录 我的收藏
	 */
	public class MineListener implements OnClickMineListener {
		@Override
		public void onMineClick(int Minechooseid) {
			switchFragment(Minechooseid);
			
			if (Minechooseid == 3) {
				// 历史记录
				titleView2.setText("历史记录");
			} else if (Minechooseid == 4) {
				// 我的收藏
				titleView2.setText("我的收藏");
			} else if (Minechooseid == 5) {
				// 我的评论
				titleView2.setText("我的评论");
			}
		}
	}

	/**
	 * Builds a fade transaction, lets setupTransaction add its operations, then commits. The
	 * position argument is not passed on to the transaction.
	 */
	private void switchFragment(int position) {

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		setupTransaction(transaction);
		transaction.commit();
	}

	private void setupTransaction(FragmentTransaction transaction) {
	}

	static MineListener mineListener;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.novel_enter_qidian:
			try {
				// The intent field is overwritten on every click, so it only ever holds the most
				// recent launch attempt.
				intent=new Intent();
				ComponentName cn = new ComponentName("www.manzuo.com",
						"www.manzuo.com.Main");
				intent.setComponent(cn);
				// FLAG_ACTIVITY_NEW_TASK starts the other app in its own task instead of stacking
				// it on this activity's task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// The dialog uses the bottom comments style and is shown only when the launch
				// fails.
				DownloadAppDialog dialog=new DownloadAppDialog(GrouponMainActivity.this, R.style.CommentsDialogStyleBottom);
				dialog.setAppName("满座团购");
				dialog.setDownloadUrl("http://mobile.videoapp.example/download/apps/groupon/1103/manzuotuan.apk");
				dialog.show();
			}
			break;
		case R.id.novel_enter_3gbook:
			try {
				intent=new Intent();
				ComponentName cn2 = new ComponentName("com.lashou.groupurchasing",
						"com.lashou.groupurchasing.activity.StartActivity");
					intent.setComponent(cn2);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog dialog=new DownloadAppDialog(GrouponMainActivity.this, R.style.CommentsDialogStyleBottom);
				dialog.setAppName("拉手团购");
				dialog.setDownloadUrl("http://mobile.videoapp.example/download/apps/groupon/1103/lashoutuan.apk");
				dialog.show();
			}
			break;
		case R.id.novel_enter_reading:
			try {
				intent=new Intent();
				ComponentName cn3 = new ComponentName("com.sankuai.meituan",
						"com.sankuai.meituan.activity.Welcome");
				intent.setComponent(cn3);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog dialog=new DownloadAppDialog(GrouponMainActivity.this, R.style.CommentsDialogStyleBottom);
				dialog.setAppName("美团团购");
				dialog.setDownloadUrl("http://mobile.videoapp.example/download/apps/groupon/1103/meituan.apk");
				dialog.show();
			}
			break;
		case R.id.novel_enter_tencent:
			try {
				intent=new Intent();
				ComponentName cn4 = new ComponentName("com.wowotuan",
						"com.wowotuan.LoadingActivity");
				intent.setComponent(cn4);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog dialog=new DownloadAppDialog(GrouponMainActivity.this, R.style.CommentsDialogStyleBottom);
				dialog.setAppName("窝窝团");
				dialog.setDownloadUrl("http://mobile.videoapp.example/download/apps/groupon/1103/wowotuan.apk");
				dialog.show();
			}
			break;
		case R.id.groupon_58tuan:
			try {
				intent=new Intent();
				ComponentName cn5 = new ComponentName("com.fanwe.tuan",
						"com.fanwe.activity.InitActivity");
				intent.setComponent(cn5);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog dialog=new DownloadAppDialog(GrouponMainActivity.this, R.style.CommentsDialogStyleBottom);
				dialog.setAppName("58校园团");
				dialog.setDownloadUrl("http://mobile.videoapp.example/download/apps/groupon/1103/58xiaoyuantuan.apk");
				dialog.show();
			}
			break;
		// The back image from the custom action bar closes this screen.
		case R.id.common_back:
			this.finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		((TorbeVelApp) getApplication()).getActivities().remove(this);
		super.onDestroy();
	}

}
