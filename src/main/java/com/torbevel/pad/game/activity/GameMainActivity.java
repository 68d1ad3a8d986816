/*
 * Hosts the game module's three tab fragments in content_frame, tagged list, set and mine.
 * initViews finds fragments restored under those tags, and initData adds the list and rebuilds a
 * restored mine fragment, so initViews must run first. showTab then hides every created fragment
 * and shows, or lazily adds, the chosen one. Static game lists and the downloadHandlers map are
 * shared with the rest of the module, and onDestroy cancels every pending download and clears part
 * of that state.
 */
package com.torbevel.pad.game.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.lidroid.xutils.http.HttpHandler;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.GameBean;
import com.torbevel.pad.game.fragment.GameListFragment;
import com.torbevel.pad.game.fragment.GameMineFragment;
import com.torbevel.pad.game.fragment.GameSetFragment;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.video.activity.VideoSearchActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for displaying main UI of Game module.
 * 
 * 
 */
public class GameMainActivity extends BaseActivity implements View.OnClickListener {
	private ActionBar actionBar;

	private GameListFragment listFragment;// 游戏列表
	private GameSetFragment setFragment;// 游戏分类
	private GameMineFragment mineFragment;

	private Button firstTabButton;
	private Button secondTabButton;
	private Button thirdTabButton;
	private TextView titleView;
	private ImageButton searchButton;
	/**
	 * Static, so it outlives this instance; initViews replaces it each time, and every
	 * GameMineFragment created here is given it.
	 */
	private static MineListener mineListener;
	private FragmentManager fragmentManager;

	/**
	 * Shared game lists; onDestroy clears recentGames, favoriteGames, installedGames and
	 * updatableGames, while downloadQueue, hotGames, newGames and topGames keep their contents.
	 */
	public static List<GameBean> recentGames = new ArrayList<GameBean>();
	public static List<GameBean> favoriteGames = new ArrayList<GameBean>();
	public static List<GameBean> installedGames = new ArrayList<GameBean>();

	public static List<GameBean> downloadQueue = new ArrayList<GameBean>();
	public static List<GameBean> hotGames = new ArrayList<GameBean>();
	public static List<GameBean> newGames = new ArrayList<GameBean>();
	public static List<GameBean> topGames = new ArrayList<GameBean>();
	public static List<GameBean> updatableGames = new ArrayList<GameBean>();

	// 下载任务，退出时统一取消
	private static Map<String, HttpHandler<File>> downloadHandlers = new HashMap<String, HttpHandler<File>>();

	/**
	 * Returns the live map rather than a copy, so entries callers put there are what onBackPressed
	 * counts and onDestroy cancels.
	 */
	public static Map<String, HttpHandler<File>> getDownloadHandlers() {
		return downloadHandlers;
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
		setContentView(R.layout.activity_game_main);
		firstTabButton = (Button) findViewById(R.id.game_tab_first);
		secondTabButton = (Button) findViewById(R.id.game_tab_second);
		thirdTabButton = (Button) findViewById(R.id.game_tab_third);
		firstTabButton.setOnClickListener(this);
		secondTabButton.setOnClickListener(this);
		thirdTabButton.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		// After a recreation the manager still holds fragments under these tags; reusing them
		// keeps duplicates from stacking in content_frame. Only listFragment is created here,
		// while set and mine stay null until their tab is first shown.
		listFragment = (GameListFragment) fragmentManager.findFragmentByTag("list");
		setFragment = (GameSetFragment) fragmentManager.findFragmentByTag("set");
		mineFragment = (GameMineFragment) fragmentManager.findFragmentByTag("mine");
		if (listFragment == null) {
			listFragment = new GameListFragment();
		}
		mineListener = new MineListener();
	}

	@Override
	public void initData() {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// A restored list fragment is already added, and adding it again would throw
		// IllegalStateException.
		if (!listFragment.isAdded()) {
			fragmentTransaction.add(R.id.content_frame, listFragment, "list");
		}
		if (mineFragment != null) {
			// A restored 个人中心 has lost its listener: a new one takes its place and state.
			fragmentTransaction.remove(mineFragment);
			boolean hidden = mineFragment.isHidden();
			mineFragment = GameMineFragment.newInstance(mineListener);
			fragmentTransaction.add(R.id.content_frame, mineFragment, "mine");
			// Keeps the replacement hidden if the old one was, so it does not cover the tab that
			// was showing.
			if (hidden) {
				fragmentTransaction.hide(mineFragment);
			}
		}
		fragmentTransaction.commit();
		getIntent().getIntExtra("position", 0);
	}

	@Override
	public void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mCustomView = mInflater.inflate(R.layout.actionbar, null);
		android.support.v7.app.ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(mCustomView, layout);
		actionBar.setDisplayShowCustomEnabled(true);

		ImageButton actionbar_search = (ImageButton) findViewById(R.id.actionbar_search);
		actionbar_search.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("玩游戏");

		ImageView backView = (ImageView) findViewById(R.id.common_back);
		backView.setOnClickListener(this);

		searchButton = (ImageButton) findViewById(R.id.actionbar_search);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);
	}

	/**
	 * Handed to GameMineFragment. For index 3, 4 or 5 showTab has no matching case, so it only
	 * hides the tab fragments, and the new title becomes the marker that onBackPressed checks.
	 */
	public class MineListener implements OnClickMineListener {

		@Override
		public void onMineItemClick(int index) {
			showTab(index);
			if (index == 3) {
				titleView.setText("历史记录");
			} else if (index == 4) {
				titleView.setText("我的收藏");
			} else if (index == 5) {
				titleView.setText("我的评论");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The title text serves as the state: a sub-page title returns to tab 2. The list tab
		// exits, asking first if downloadHandlers holds any entry. Any other tab goes back to tab
		// 0.
		if (titleView.getText().equals("历史记录")
				|| titleView.getText().equals("我的收藏")
				|| titleView.getText().equals("我的评论")) {
			showTab(2);
			titleView.setText("个人中心");
		} else if (listFragment.isVisible()) {
			if (downloadHandlers.size() != 0) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("确定退出吗？")
						.setMessage("游戏正在下载中，退出后任务将被结束...")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										finish();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				dialog.create().show();
			} else {
				finish();
			}
		} else {
			titleView.setVisibility(View.GONE);
			searchButton.setVisibility(View.VISIBLE);
			showTab(0);
		}
	}

	/**
	 * Hides all created fragments, then shows the chosen one, or creates it and adds it under its
	 * tag on first use; an index outside 0 to 2 leaves everything hidden. Needs fragmentManager
	 * from initViews.
	 */
	private void showTab(int index) {
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		transaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (listFragment == null) {
				listFragment = new GameListFragment();
				transaction.add(R.id.content_frame, listFragment, "list");
			} else {
				transaction.show(listFragment);
			}
			break;
		case 1:
			if (setFragment == null) {
				setFragment = new GameSetFragment();
				transaction.add(R.id.content_frame, setFragment, "set");
			} else {
				transaction.show(setFragment);
			}
			break;
		case 2:
			if (mineFragment == null) {
				mineFragment = GameMineFragment
						.newInstance(mineListener);
				transaction.add(R.id.content_frame, mineFragment, "mine");
			} else {
				transaction.show(mineFragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * The null checks are needed because set and mine are only created on their first showTab.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (listFragment != null) {
			transaction.hide(listFragment);
		}
		if (setFragment != null) {
			transaction.hide(setFragment);
		}
		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_search:
			Intent intent = new Intent(GameMainActivity.this,
					VideoSearchActivity.class);
			intent.putExtra("from", "game");
			startActivity(intent);
			break;
		case R.id.common_back:
			finish();
			break;
		case R.id.game_tab_first:
			showTab(0);
			break;
		case R.id.game_tab_second:
			showTab(1);
			break;
		case R.id.game_tab_third:
			showTab(2);
			break;
		default:
			break;
		}

	}

	public interface OnClickMineListener {
		void onMineItemClick(int index);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TorbeVelApp) getApplication()).getActivities().remove(this);
		// Every handler is cancelled before the map is cleared; the map is static and would
		// otherwise keep handlers past this activity. This is the loss the back-press dialog warns
		// about.
		for (Map.Entry<String, HttpHandler<File>> entry : downloadHandlers
				.entrySet()) {
			entry.getValue().cancel();
		}
		downloadHandlers.clear();
		recentGames.clear();
		favoriteGames.clear();
		installedGames.clear();
		updatableGames.clear();
	}
}
