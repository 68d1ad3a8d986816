/*
 * Hosts the watch-history fragment on its own screen, under a custom action bar whose title is set
 * to the history label and whose back button closes the activity.
 */
package com.torbevel.pad.video.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.video.fragment.VideoMineHistoryFragment;

public class VideoHistoryActivity extends BaseActivity {
	private ActionBar actionBar;
	private TextView titleView;
	private VideoMineHistoryFragment historyFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_video_history);
		// The history fragment is added to R.id.history_list as soon as the layout is set, so
		// initData has nothing left to do.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		historyFragment = new VideoMineHistoryFragment();
		transaction.add(R.id.history_list, historyFragment);
		transaction.commit();
	}

	@Override
	public void initData() {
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
	public void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the layout params for the custom view come from the
		// LayoutParams built below.
		View barView = inflator.inflate(R.layout.actionbar, null);// actionbar的xml文件
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(barView, layout);
		actionBar.setDisplayShowCustomEnabled(true);

		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("观看记录");
		ImageView commonBack = (ImageView) findViewById(R.id.common_back);
		// The back button only finishes this activity, with no other cleanup.
		commonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
