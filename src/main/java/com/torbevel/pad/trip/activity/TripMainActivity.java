/*
 * Shows a travel hub screen with four icons. Each icon tries to open a specific installed app by
 * its explicit component name, and shows a DownloadAppDialog with that app's APK link and name
 * when the component can't be found. One icon tries two components in turn before it falls back to
 * the dialog. The layout, the click wiring and the custom action bar are set up in the initViews,
 * initData and initActionBar overrides, and initData finds its views only after initViews has set
 * the layout. A nested listener turns a position into a fragment transaction and a title change.
 */
package com.torbevel.pad.trip.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.trip.fragment.TripListFragment;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.ui.dialog.DownloadAppDialog;
import com.torbevel.pad.utils.LogUtils;

public class TripMainActivity extends BaseActivity implements View.OnClickListener {
	private ActionBar actionBar;
	private ImageButton searchButton;
	private TextView titleView;
	private FragmentManager fragmentManager;
	private TripListFragment tripListFragment;
	/**
	 * There are four tappable icons, one for each external app, and each one is wired to onClick
	 * in initData.
	 */
	private ImageView mafengwoIcon,ailvxingIcon,shijiebangIcon,tuniuIcon;

	static MineListener mineListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TorbeVelApp) getApplication()).getActivityList().add(this);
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
		// Setting the layout here is what lets initData find the icons by id.
		setContentView(R.layout.activity_trip_main);

	}

	@Override
	public void initData() {
		// findViewById returns null if the layout has not been set yet, and the setOnClickListener
		// calls below would then throw.
		mafengwoIcon = (ImageView) findViewById(R.id.trip_mafengwo);
		ailvxingIcon = (ImageView) findViewById(R.id.trip_ailvxing);
		shijiebangIcon = (ImageView) findViewById(R.id.trip_shijiebang);
		tuniuIcon = (ImageView) findViewById(R.id.trip_tuniu);
		mafengwoIcon.setOnClickListener(this);
		ailvxingIcon.setOnClickListener(this);
		shijiebangIcon.setOnClickListener(this);
		tuniuIcon.setOnClickListener(this);
	}

	@Override
	public void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the setCustomView call below supplies match-parent layout
		// params instead.
		View v = inflater.inflate(R.layout.actionbar, null);
		actionBar.setCustomView(v, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Without this flag, the action bar would not display the custom view set above.
		actionBar.setDisplayShowCustomEnabled(true);

		searchButton = (ImageButton) findViewById(R.id.actionbar_search);
		// The button is hidden, but it still gets this activity as its listener; onClick has no
		// case for its id, so a click would do nothing.
		searchButton.setVisibility(View.GONE);
		searchButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setVisibility(View.VISIBLE);
		// MineListener later replaces this title for positions 3, 4 and 5.
		titleView.setText("去旅游");
		ImageView back = (ImageView) findViewById(R.id.common_back);
		back.setOnClickListener(this);
	}

	/**
	 * Builds a single fade-transition fragment transaction and commits it; commit schedules the
	 * transaction rather than running it at once.
	 */
	private void switchFragment(int position) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		configureTransaction(transaction);
		transaction.commit();
	}

	private void configureTransaction(FragmentTransaction transaction) {
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.trip_mafengwo:
			// Two explicit components are tried in order, and the download dialog appears only if
			// both attempts throw ActivityNotFoundException.
			try{
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("ctrip.pad.view", "ctrip.pad.splash.SplashActivity"));
				// NEW_TASK starts the external app in its own task instead of on this activity's
				// back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}catch(ActivityNotFoundException anfe){
				try{
					Intent intent = new Intent();
					intent.setComponent(new ComponentName("ctrip.android.view", "ctrip.android.view.home.CtripSplashActivity"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}catch(ActivityNotFoundException anfe2){
					// The dialog offers an APK link for the missing app and labels it with that
					// app's name.
					DownloadAppDialog downloadAppDialog = new DownloadAppDialog(this,R.style.CommentsDialogStyleBottom);
					downloadAppDialog.setDownloadUrl("http://mobile.tripapps.example/download/apps/trip/1103/xiecheng.apk");
					downloadAppDialog.setAppName("携程");
					downloadAppDialog.show();
				}
			}
			break;
		case R.id.trip_ailvxing:
			// This case has a single component: it launches the component, or shows the download
			// dialog if it isn't installed.
			try {				
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.tongcheng.android", "com.tongcheng.android.LoadingActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				DownloadAppDialog downloadAppDialog = new DownloadAppDialog(this,R.style.CommentsDialogStyleBottom);
				downloadAppDialog.setDownloadUrl("http://mobile.tripapps.example/download/apps/trip/1103/tongcheng.apk");
				downloadAppDialog.setAppName("同程旅行");
				downloadAppDialog.show();
			}
			break;
		// The pattern is the same as above, and each case has its own package, entry activity, APK
		// link and display name.
		case R.id.trip_shijiebang:
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.shijiebang.android.shijiebang", "com.shijiebang.LogoActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				DownloadAppDialog downloadAppDialog = new DownloadAppDialog(this,R.style.CommentsDialogStyleBottom);
				downloadAppDialog.setDownloadUrl("http://mobile.tripapps.example/download/apps/trip/1101/shijiebang.apk");
				downloadAppDialog.setAppName("世界邦");
				downloadAppDialog.show();
			}
			break;
		case R.id.trip_tuniu:
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.tuniu.app.ui", "com.tuniu.app.ui.activity.LaunchActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				DownloadAppDialog downloadAppDialog = new DownloadAppDialog(this,R.style.CommentsDialogStyleBottom);
				downloadAppDialog.setDownloadUrl("http://mobile.tripapps.example/download/apps/trip/1101/tuniu.apk");
				downloadAppDialog.setAppName("途牛旅行");
				downloadAppDialog.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A callback contract for reporting a selected position to this activity.
	 */
	public interface OnClickMineListener {
		void onMineClick(int position);
	}

	/**
	 * This is an inner class, not a static one, so each instance holds its enclosing activity and
	 * reaches switchFragment and titleView through it.
	 */
	public class MineListener implements OnClickMineListener {
		@Override
		public void onMineClick(final int position) {
			TripMainActivity.this.switchFragment(position);
			// Positions 3, 4 and 5 each set their own title. Any other position still runs
			// switchFragment but keeps the current title.
			if (position == 3) {
				titleView.setText("历史记录");
			} else if (position == 4) {
				titleView.setText("我的收藏");
			} else if (position == 5) {
				titleView.setText("我的评论");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The list removal below pairs with the add in onCreate and runs before super.onDestroy.
		LogUtils.d("TripMain", "ondestroy");
		((TorbeVelApp) getApplication()).getActivityList().remove(this);
		super.onDestroy();
	}
}
