/*
 * Shows a paged list of games for one fixed category, loading the first nine from memory, a cache
 * file or a network request, then more as the user scrolls. loadData picks the initial load
 * result, and createLoadedView wires pull-to-refresh and end-of-list paging. Both handlers fetch
 * on a thread pool and apply results on the main thread. The games list is shared by the adapter,
 * the click handler and both loaders. offset and loadingMore track paging, and rootView must be
 * inflated in onCreateView before createLoadedView runs.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameSportFragment extends BaseFragment implements
		BaseSliderView.OnSliderClickListener, GameDetailsActivity.NoticeUpdate
{

	private View rootView;
	PullToRefreshListView listView;

	GameListAdapter adapter;
	List<GameBean> games = new ArrayList<GameBean>();
	private TorbeVelApp app = TorbeVelApp.getInstance();

	/**
	 * Next start index for paging. It begins at 9 because the first load fetches items 0 to 8; for
	 * example the first page sends start 9, then offset becomes 18.
	 */
	int offset = 9;
	/**
	 * Set on the main thread before a page request is dispatched and cleared after its result is
	 * applied, so only one page request runs at a time.
	 */
	private boolean loadingMore = false;
	/**
	 * Sent as the category in every request body, whatever carname a caller passes to loadGames.
	 */
	private String category = "体育竞速";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("GameRecommendFragment");
	};

	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("GameRecommendFragment");
		// adapter stays null until createLoadedView runs; refreshing on resume redraws rows whose
		// state may have changed while paused.
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The layout is kept in rootView for createLoadedView to fill and return; the view
		// returned here comes from the superclass.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_game_all, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initListView()
	{
		ListView list = listView.getRefreshableView();
		adapter = new GameListAdapter(rootView.getContext(), games);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(getActivity(), GameDetailsActivity.class);
				// Positions are shifted down by one to index games and package names, so tapping
				// position 1 opens games.get(0).
				intent.putExtra("game", (Serializable) games.get(position - 1));
				intent.putExtra("packName", adapter.getPackageNames().get(position - 1));
				intent.putExtra("position",position-1);
				intent.putExtra("index", 6);
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds the JSON body with userId set to the user's id string, or the literal text null when
	 * there is none, plus type, category, start = off and amount = cnt. It then makes the request
	 * synchronously and returns what the data service parses.
	 */
	final List<GameBean> loadGames(int off, int cnt, String carname)
	{
		JsonObject jsonobject = new JsonObject();
		if (app.getLoginUser() != null && app.getLoginUser().getId() != null)
		{
			jsonobject.addProperty("userId", app.getLoginUser().getId().toString());
		} else
		{
			jsonobject.addProperty("userId", "null");
		}
		jsonobject.addProperty("type", "weekly");
		jsonobject.addProperty("category", category);
		jsonobject.addProperty("start", off);
		jsonobject.addProperty("amount", cnt);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
		headers.put("Content-Type", "application/json");
		Log.d("Game", jsonobject.toString());
		return DataServiceFactory.getDataService().getGames("https://mobile.padhost.example/v1/api/games/top",
		                                jsonobject.toString(), headers, carname);

	}

	/**
	 * Checks in order: games already in memory, then the cache file named sport, then the network.
	 * It returns SUCCEED, EMPTY or ERROR accordingly.
	 */
	@Override
	protected LoadingPage.LoadResult loadData()
	{
		LoadingPage.LoadResult result = null;
		if (games.size() > 0)
		{
			result = LoadingPage.LoadResult.SUCCEED;
		} else
		{
			if (FileUtils.fileExists(FileUtils.getGameCacheDir(), "sport")
					&& games.size() == 0)
			{
				Gson gson = new Gson();
				String json = FileUtils.readFileToString(FileUtils.getGameCacheDir()
						+ "sport");
				// The cached JSON array is parsed into GameBean objects and appended without any
				// network request.
				games.addAll((ArrayList<GameBean>) gson
						.fromJson(json, new TypeToken<List<GameBean>>()
						{
						}.getType()));
				result = LoadingPage.LoadResult.SUCCEED;
			} else
			{
				if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext()))
				{
					// A logged-in user object is required for the network load; otherwise a toast
					// is shown and the result is EMPTY.
					if (app.getLoginUser() != null)
					{
						games.addAll(loadGames(0, 9, "sport"));
						if (games == null || games.size() <= 0)
						{
							result = LoadingPage.LoadResult.EMPTY;
						} else
						{
							result = LoadingPage.LoadResult.SUCCEED;
						}
					} else
					{
						if (getActivity() != null)
						{
							UIUtils.showToast("登录状态异常");
						}
						result = LoadingPage.LoadResult.EMPTY;
					}
				} else
				{
					// ERROR is returned only when memory and cache are both empty and no network
					// is available.
					result = LoadingPage.LoadResult.ERROR;
				}
			}
		}
		return result;
	}

	@Override
	protected View createLoadedView()
	{
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Refresh reloads the first nine games off the main thread.
				ThreadManager.getThreeThreadPool().execute(new Runnable()
				{
					public void run()
					{
						final List<GameBean> data = loadGames(0, 9, "sport");
						UIUtils.runOnMainThread(new Runnable()
						{
							@Override
							public void run()
							{
								// A null or empty response keeps the current list;
								// onRefreshComplete runs either way so the refresh indicator
								// stops.
								if (data != null && data.size() > 0)
								{
									games.clear();
									games.addAll(data);
									offset = 9;
									adapter.notifyDataSetChanged();
								}
								listView.onRefreshComplete();
							}
						});
					}
				});

			}

		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{

			@Override
			public void onLastItemVisible()
			{
				if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext()))
				{
					if (loadingMore)
					{
						return;
					}
					loadingMore = true;
					// offset is captured here so the request uses the start index from dispatch
					// time.
					final int start = offset;
					ThreadManager.getThreeThreadPool().execute(new Runnable()
					{
						public void run()
						{
							final List<GameBean> data = loadGames(start, 9, null);
							UIUtils.runOnMainThread(new Runnable()
							{
								@Override
								public void run()
								{
									if (data != null && data.size() > 0)
									{
										games.addAll(data);
										offset += 9;
										adapter.notifyDataSetChanged();
									}
									// Cleared even when the page came back empty, so a later
									// scroll to the end can retry.
									loadingMore = false;
								}
							});
						}

					});
				} else
				{
					if (getActivity() != null)
					{
						ToastUtil.showToast(getActivity(), "请检查网络后重试", Toast.LENGTH_SHORT);
					}
				}
			}
		});
		// Must follow the listView assignment above, since initListView reads listView.
		initListView();

		return rootView;
	}

	@Override
	public void onSliderClick(BaseSliderView slider)
	{
	}

	/**
	 * Forwards a download start to the adapter, and is ignored if the list has not been built yet.
	 */
	@Override
	public void onDownloadStart(int position, String packname)
	{
		if(adapter != null){
			adapter.updateDownloadState(position, packname);
		}
	}
}
