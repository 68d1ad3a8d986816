/*
 * Shows a pull-to-refresh list of games in one fixed category, with the same flow as the other
 * game category fragments. loadData fills the shared games list from a cache file named
 * "relaxation" or from a first server page of nine items. Pull-to-refresh replaces the list, and
 * reaching the last item appends the next page. The loadingMore flag allows only one page request
 * at a time. Network calls run on a thread pool, while games, loadOffset and loadingMore change
 * only inside runOnMainThread.
 */
package com.torbevel.pad.game.fragment;

import android.content.Intent;
import android.os.Bundle;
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
 * 休闲益智
 *
 */
public class GameRelaxationFragment extends BaseFragment implements
		BaseSliderView.OnSliderClickListener, GameDetailsActivity.NoticeUpdate {
	/**
	 * Inflated in onCreateView; createLoadedView looks up the list inside it and returns it, so it
	 * must be set first.
	 */
	private View rootView;
	PullToRefreshListView refreshListView;
	GameListAdapter gameAdapter;
	/**
	 * The adapter shares this list, so each change is followed by notifyDataSetChanged.
	 */
	List<GameBean> games = new ArrayList<GameBean>();
	private TorbeVelApp app = TorbeVelApp.instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GameRelaxationFragment");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GameRelaxationFragment");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_game_all, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Must be called after refreshListView is assigned, because it takes the inner ListView from
	 * it.
	 */
	private void initListView() {
		ListView listView = refreshListView.getRefreshableView();
		gameAdapter = new GameListAdapter(rootView.getContext(), games);
		listView.setAdapter(gameAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(),
						GameDetailsActivity.class);
				// The position is one higher than the games index: position 1 opens games index 0
				// together with its package name.
				intent.putExtra("game", games.get(position - 1));
				intent.putExtra("packName",
						gameAdapter.getPackageNames().get(position - 1));
				intent.putExtra("position", position - 1);
				// This fragment always sends 2 here.
				intent.putExtra("index", 2);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	@Override
	public void onDownloadStart(int id, String packName) {
		// Skipped when no adapter exists yet, which is the case before createLoadedView.
		if (gameAdapter != null) {
			gameAdapter.updateDownloadState(id, packName);
		}
	}

	/**
	 * Sends userId, a fixed type and category, start and amount as JSON. userId is the text "null"
	 * when no user or id is known. Callers get back whatever the data service returns.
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
		object.addProperty("category", "休闲益智");
		object.addProperty("start", start);
		object.addProperty("amount", amount);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
		headers.put("Content-Type", "application/json");
		return DataServiceFactory.getDataService().getGames("https://mobile.gamestore.example/v1/api/games/top",
				object.toString(), headers, tag);
	}

	@Override
	protected LoadingPage.LoadResult loadData() {
		// Items already loaded are kept, and the page reports SUCCEED without any I/O.
		if (games.size() > 0) {
			return LoadingPage.LoadResult.SUCCEED;
		} else if (FileUtils.fileExists(FileUtils.getGameCacheDir(), "relaxation")
				&& games.size() == 0) {
			// Reads the "relaxation" cache file from the game cache directory and parses it as a
			// JSON list of GameBean.
			Gson gson = new Gson();
			String jsonStr = FileUtils.readFileToString(FileUtils
					.getGameCacheDir() + "relaxation");
			List<GameBean> lists = gson.fromJson(jsonStr,
					new TypeToken<List<GameBean>>(){}.getType());
			games.addAll((ArrayList<GameBean>) lists);
			return LoadingPage.LoadResult.SUCCEED;
		} else if (!NetWorkHelper.isNetworkConnected(UIUtils
				.getAppContext())) {
			// The checks run in this order: no network gives ERROR, no login user gives EMPTY with
			// a toast, and otherwise a request is sent.
			return LoadingPage.LoadResult.ERROR;
		} else if(app.getLoginUser() == null){
			if(getActivity() != null){
				UIUtils.showToast("登录状态异常");
			}
			return LoadingPage.LoadResult.EMPTY;
		}else {
			// The first page uses start 0 and amount 9, which is consistent with loadOffset
			// starting at 9.
			List<GameBean> lists = requestGames(0, 9, "relaxation");
			games.addAll(lists);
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
						// The list is replaced on the main thread once new data arrives; if the
						// request returns nothing, the current list is kept.
						final List<GameBean> lists = requestGames(0, 9, "relaxation");
						UIUtils.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								if (lists != null && lists.size() > 0) {
									games.clear();
									games.addAll(lists);
									// A refresh leaves only the first 9 items, so paging starts
									// over at offset 9.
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
						if (NetWorkHelper.isNetworkConnected(UIUtils
								.getAppContext())) {
							// A second trigger while a page request is still pending does nothing.
							if (loadingMore) {
								return;
							}
							loadingMore = true;
							// Captured before the request, so loadOffset 18 requests start 18 and
							// moves loadOffset to 27 when items come back.
							final int offset = loadOffset;
							ThreadManager.getThreeThreadPool().execute(new Runnable() {
								@Override
								public void run() {
									final List<GameBean> lists = requestGames(
											offset, 9, null);
									UIUtils.runOnMainThread(new Runnable() {
										@Override
										public void run() {
											// Cleared even when the result is null or empty, so
											// the next time the last item becomes visible a new
											// request is sent.
											loadingMore = false;
											if (lists != null && lists.size() > 0) {
												games.addAll(lists);
												loadOffset += 9;
												gameAdapter
														.notifyDataSetChanged();
											}
										}
									});
								}
							});
						} else {
							if(getActivity() != null){
								ToastUtil.showToast(getActivity(), "请检查网络后重试", Toast.LENGTH_SHORT);
							}
						}
					}
				});
		initListView();

		return rootView;
	}

	/**
	 * Starting offset for further pages; it is reset by pull-to-refresh.
	 */
	int loadOffset = 9;

	/**
	 * Set in the last-item callback and cleared only in the main-thread runnable that handles the
	 * page result.
	 */
	boolean loadingMore;
}
