/*
 * Shows a paged, pull-to-refresh list of online games, filling it from memory, from a cached file
 * or from the service, and passes download-start notices from the detail screen on to the adapter.
 * loadData fills games, then createLoadedView wires the refresh and last-item handlers around
 * listView and calls setupList. Pool threads run fetchGames and post their results to the main
 * thread. There games, loadOffset and loadingMore are updated.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameOnlineFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener,GameDetailsActivity.NoticeUpdate{

	private View contentView;
	PullToRefreshListView listView;

	GameListAdapter adapter;

	/**
	 * Created with the fragment and kept across view rebuilds; while it is non-empty, loadData
	 * returns SUCCEED at once.
	 */
	List<GameBean> games = new ArrayList<GameBean>();

	private TorbeVelApp app = TorbeVelApp.instance;

	/**
	 * Start index of the next load-more page: refresh resets it to 9 and each accepted page adds
	 * 9, so requests go 9, 18, 27.
	 */
	int loadOffset = 9;

	/**
	 * True while a load-more request is pending. It is set in the last-item callback and cleared
	 * in the posted main-thread callback, so only one page request runs at a time.
	 */
	boolean loadingMore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GameOnlineFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GameOnlineFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_game_all, null);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void setupList() {
		ListView actualListView = listView.getRefreshableView();
		adapter = new GameListAdapter(contentView.getContext(), games);
		actualListView.setAdapter(adapter);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// the pull-to-refresh list counts its header as position 0
				Intent intent = new Intent(getActivity(), GameDetailsActivity.class);
				// The row index in games with the header offset already removed; the detail screen
				// receives the game, its package name and a fixed index extra of 3.
				intent.putExtra("position", position - 1);
				intent.putExtra("game", (Serializable) games.get(position - 1));
				intent.putExtra("packName",(String)adapter.getPackageNames().get(position - 1));
				intent.putExtra("index", 3);
				startActivity(intent);
			}
		});
	}

	/**
	 * Same request as the per-category fetch but with a fixed category string; refresh goes to
	 * getGames unchanged, as "online" for the first load and pull-to-refresh and null for
	 * load-more.
	 */
	final List<GameBean> fetchGames(int start, int amount, String refresh) {
		JsonObject jsonObj = new JsonObject();
		if (app.getLoginUser() != null && app.getLoginUser().getId() != null) {
			jsonObj.addProperty("userId", app.getLoginUser().getId().toString());
		} else {
			jsonObj.addProperty("userId", "null");
		}
		jsonObj.addProperty("type", "weekly");
		jsonObj.addProperty("category", "网游");
		jsonObj.addProperty("start", start);
		jsonObj.addProperty("amount", amount);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
		headers.put("Content-Type", "application/json");

		String url = "https://mobile.gamehub.example/v1/api/games/top";

		return DataServiceFactory.getDataService().getGames(url, jsonObj.toString(), headers,
				refresh);
	}

	@Override
	protected LoadingPage.LoadResult loadData() {
		// Tries sources in order. First come games already in memory, then the cache file named
		// online in the game cache directory parsed as a GameBean list, then the network. Only the
		// network step needs a logged-in user, and with no memory, cache or network the result is
		// ERROR.
		if (games.size() > 0) {
			return LoadingPage.LoadResult.SUCCEED;
		} else if (FileUtils.fileExists(FileUtils.getGameCacheDir(),"online") && games.size() == 0) {
			Gson gson = new Gson();
			String onlineStr = FileUtils.readFileToString(FileUtils.getGameCacheDir()+"online");
			List<GameBean> onlines = gson.fromJson(onlineStr, new TypeToken<List<GameBean>>(){}.getType());
			games.addAll(onlines);
			return LoadingPage.LoadResult.SUCCEED;
		} else if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
			if (app.getLoginUser() == null) {
				if (getActivity() != null) {
					UIUtils.showToast("登录状态异常");
				}
				return LoadingPage.LoadResult.EMPTY;
			} else {
				// A null result from fetchGames adds nothing and falls through to EMPTY below.
				List<GameBean> fetched = fetchGames(0, 9, "online");
				if (fetched != null) {
					games.addAll(fetched);
				}
				if (games != null && games.size() > 0) {
					return LoadingPage.LoadResult.SUCCEED;
				} else {
					return LoadingPage.LoadResult.EMPTY;
				}
			}
		} else {
			return LoadingPage.LoadResult.ERROR;
		}
	}

	@Override
	protected View createLoadedView() {
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.pull_refresh_list);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				ThreadManager.getThreeThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						// The list is replaced on the main thread; on an empty result the current
						// list is kept and the spinner still stops.
						final List<GameBean> gms = fetchGames(0, 9, "online");
						UIUtils.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								if (gms != null && gms.size() > 0) {
									games.clear();
									games.addAll(gms);
									// Resetting makes a load-more still in flight with a later
									// start fail its check below: a request for 18 that arrives
									// after the reset sees 18 != 9 and is dropped.
									loadOffset = 9;
								}
								adapter.notifyDataSetChanged();
								listView.onRefreshComplete();
							}
						});
					}

				});
			}
		});

		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
					// Ignores further last-item events until the pending page has come back.
					if (loadingMore) {
						return;
					}
					loadingMore = true;
					final int start = loadOffset;
					ThreadManager.getThreeThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							final List<GameBean> games1 = fetchGames(start,
									9, null);
							// The callback is posted even for a null or empty page so that
							// loadingMore is cleared; the same start is then retried on the next
							// scroll.
							UIUtils.runOnMainThread(new Runnable() {
								@Override
								public void run() {
									loadingMore = false;
									if (games1 != null && games1.size() > 0 && start == loadOffset) {
										games.addAll(games1);
										loadOffset += 9;
										adapter.notifyDataSetChanged();
									}
								}
							});
						}
					});
				} else {
					if (getActivity() != null) {
						ToastUtil.showToast(getActivity(), "请检查网络后重试", Toast.LENGTH_SHORT);
					}
				}
			}
		});

		setupList();
		return contentView;
	}
	
	@Override
	public void onSliderClick(BaseSliderView arg0) {
	}

	@Override
	public void onDownloadStart(int position, String packname) {
		if(adapter != null){
			adapter.updateDownloadState(position, packname);
		}
	}
}
