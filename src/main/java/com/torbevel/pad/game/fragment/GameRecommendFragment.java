/*
 * Shows a pull-to-refresh list of games in one fixed category. loadData fills the shared games
 * list from a cache file or from a first server page of nine items. createLoadedView wires the
 * list's listeners: pull-to-refresh replaces the list, and reaching the last item appends further
 * pages. Both handlers call requestGames on a thread pool but change games, loadOffset and the
 * adapter only inside runOnMainThread. Item clicks open GameDetailsActivity, and onDownloadStart
 * passes download state on to the adapter.
 */
package com.torbevel.pad.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.GameBean;
import com.torbevel.pad.game.activity.GameDetailsActivity;
import com.torbevel.pad.game.adapter.GameListAdapter;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.manager.ThreadManager;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.ui.fragment.BaseFragment;
import com.torbevel.pad.ui.widget.LoadingPage;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐
 *
 */
public class GameRecommendFragment extends BaseFragment implements
		BaseSliderView.OnSliderClickListener, GameDetailsActivity.NoticeUpdate {
	/**
	 * Inflated without a parent in onCreateView and returned by createLoadedView; it must be set
	 * before createLoadedView runs, because that method looks up the list inside it.
	 */
	private View rootView;
	PullToRefreshListView refreshListView;
	GameListAdapter gameAdapter;
	/**
	 * The adapter is built on this same list, so each change must be followed by
	 * notifyDataSetChanged for the rows to update.
	 */
	List<GameBean> games = new ArrayList<GameBean>();
	private TorbeVelApp app = TorbeVelApp.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GameRecommendFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GameRecommendFragment");
		// The adapter stays null until createLoadedView has run initListView, so this redraw is
		// skipped before the list exists.
		if (gameAdapter != null) {
			gameAdapter.notifyDataSetChanged();
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_game_all, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initListView() {
		ListView listView = refreshListView.getRefreshableView();
		// The adapter receives the games field itself, so later addAll calls on games show up once
		// the adapter is notified.
		gameAdapter = new GameListAdapter(rootView.getContext(), games);
		listView.setAdapter(gameAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						GameDetailsActivity.class);
				// List positions are one higher than games indexes: position 1 maps to games index
				// 0 and to package name index 0. This relies on getPackageNames being kept in step
				// with games.
				intent.putExtra("game", games.get(position - 1));
				intent.putExtra("packName",
						gameAdapter.getPackageNames().get(position - 1));
				intent.putExtra("position", position - 1);
				// This fragment always sends 0 here, where the relaxation fragment sends 2.
				intent.putExtra("index", 0);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	@Override
	public void onDownloadStart(int id, String packName) {
		// A download can start before the list view is built, so the null check keeps this from
		// touching a missing adapter.
		if (gameAdapter != null) {
			gameAdapter.updateDownloadState(id, packName);
		}
	}

	/**
	 * Builds a JSON body with userId, fixed type and category, start and amount. userId becomes
	 * the text "null" when there is no logged-in user or the user has no id. The result comes
	 * straight from the data service, and every caller treats null or an empty list as no data.
	 */
	final List<GameBean> requestGames(int start, int amount, String tag) {
		JsonObject object = new JsonObject();
		if (app.getLoginUser() != null
				&& app.getLoginUser().getId() != null) {
			object.addProperty("userId",
					app.getLoginUser().getId().toString());
		}else{
			object.addProperty("userId", "null");
		}
		object.addProperty("type", "weekly");
		object.addProperty("category", "动作竞技");
		object.addProperty("start", start);
		object.addProperty("amount", amount);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
		headers.put("Content-Type", "application/json");
		Log.d("Game", object.toString());
		return DataServiceFactory.getDataService().getGames("https://mobile.gamestore.example/v1/api/games/top",
				object.toString(), headers, tag);
	}

	@Override
	protected LoadingPage.LoadResult loadData() {
		// Data already in memory is reused as it is, with no file or network access.
		if (games.size() > 0) {
			return LoadingPage.LoadResult.SUCCEED;
		} else if (FileUtils.fileExists(FileUtils.getGameCacheDir(), "action")
				&& games.size() == 0) {
			// The cache file named "action" in the game cache directory is parsed as a JSON list
			// of GameBean. games.size() is always 0 by this point, because the first branch
			// handled any non-empty list.
			Gson gson = new Gson();
			String jsonStr = FileUtils.readFileToString(FileUtils
					.getGameCacheDir() + "action");
			List<GameBean> lists = gson.fromJson(jsonStr,
					new TypeToken<List<GameBean>>(){}.getType());
			games.addAll((ArrayList<GameBean>) lists);
			return LoadingPage.LoadResult.SUCCEED;
		} else if (!NetWorkHelper.isNetworkConnected(UIUtils
				.getAppContext())) {
			// Without a network the page reports ERROR. Below this, a missing login user gives
			// EMPTY with a toast, and otherwise the first page is requested.
			return LoadingPage.LoadResult.ERROR;
		} else if(app.getLoginUser() == null){
			if(getActivity() != null){
				UIUtils.showToast("登录状态异常");
			}
			return LoadingPage.LoadResult.EMPTY;
		}else {
			// The first page starts at 0 with 9 items, which matches the starting loadOffset of 9.
			List<GameBean> lists = requestGames(0, 9, "action");
			if (lists != null) {
				games.addAll(lists);
			}
			// Reports EMPTY when the request gave null or no items and nothing was loaded before.
			if (games == null || games.size() <= 0) {
				return LoadingPage.LoadResult.EMPTY;
			} else {
				return LoadingPage.LoadResult.SUCCEED;
			}
		}

	}

	@Override
	protected View createLoadedView() {
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				ThreadManager.getThreeThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						// The list is replaced on the main thread only when the refresh returns
						// items; onRefreshComplete is called either way.
						final List<GameBean> lists = requestGames(0, 9, "action");
						UIUtils.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								if (lists != null && lists.size() > 0) {
									games.clear();
									games.addAll(lists);
									// After a refresh only the first 9 items remain, so the next
									// page again starts at 9.
									loadOffset = 9;
									gameAdapter.notifyDataSetChanged();
								}
								refreshListView.onRefreshComplete();
							}
						});
					}
				});
			}
		});
		refreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// When offline, a toast is shown instead of sending a request.
						if (NetWorkHelper.isNetworkConnected(UIUtils
								.getAppContext())) {
							// The offset is captured when the request starts and compared again
							// when the result comes back. For example, two scrolls to the end both
							// capture 9. The first result appends and moves loadOffset to 18. The
							// second result then sees 9 != 18 and is dropped, so the same page is
							// not added twice.
							final int offset = loadOffset;
							ThreadManager.getThreeThreadPool().execute(new Runnable() {
								@Override
								public void run() {
									final List<GameBean> lists = requestGames(
											offset, 9, null);
									if (lists != null && lists.size() > 0) {
										UIUtils.runOnMainThread(new Runnable() {
											@Override
											public void run() {
												if (offset == loadOffset) {
													games.addAll(lists);
													loadOffset += 9;
													gameAdapter
															.notifyDataSetChanged();
												}
											}
										});
									}
								}
							});
						} else {
							if(getActivity() != null){
								ToastUtil.showToast(getActivity(), "请检查网络后重试", Toast.LENGTH_SHORT);
							}
						}
					}
				});
		// Must run after refreshListView is assigned above, because initListView reads it.
		initListView();

		return rootView;
	}

	/**
	 * Next start for paging, after the 9 items of the first page; it is reset when the list
	 * is refreshed.
	 */
	int loadOffset = 9;
}
