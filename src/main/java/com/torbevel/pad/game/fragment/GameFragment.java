/*
 * Shows a pull-to-refresh list of games fetched from a remote service in pages of nine, and opens
 * a details screen when a row is tapped. loadData fills the shared games list from memory, a
 * cached JSON file or the network. createLoadedView then wires the refresh and load-more handlers
 * and builds an adapter over that same list. Refresh and load-more fetches run on a thread pool,
 * and their results are posted back to the main thread before the adapter is notified. Download
 * progress reported through the details screen's callback is forwarded to the adapter.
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
import com.torbevel.pad.ui.widget.LoadingPage.LoadResult;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener, GameDetailsActivity.NoticeUpdate{


	/**
	 * Suffix for the analytics page name ended in onPause; it is set only through newInstance.
	 */
	private String tag ;
	private View rootView;
	public static GameFragment newInstance(String tag){
		GameFragment blogFragment = new GameFragment();
		blogFragment.tag = tag;
		return blogFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GameFragment" + tag);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GameRecommendFragment");
		// The adapter exists only after initList has run, so the first resume can find it null.
		if (adapter!=null){
			adapter.notifyDataSetChanged();
		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in rootView because createLoadedView finds the list inside it and returns it; this
		// method itself returns the superclass's view.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_game_all,null);

		return super.onCreateView(inflater, container, savedInstanceState);
	}
	PullToRefreshListView listView;
	GameListAdapter adapter;
	/**
	 * Needs listView to be assigned first. The adapter wraps the same games list that refresh,
	 * load-more and loadData mutate, so notifyDataSetChanged is enough to show their changes.
	 */
	private void initList(){
		ListView listView1 = listView.getRefreshableView();
		adapter = new GameListAdapter(rootView.getContext(), games);
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), GameDetailsActivity.class);
				// Row positions here are one ahead of games indices, so position 1 opens
				// games.get(0); the same shifted index is sent as position.
				intent.putExtra("game", (Serializable) games.get(position - 1));
				intent.putExtra("packName", (String) adapter.getPackageNames().get(position - 1));
				intent.putExtra("position", position - 1);
				intent.putExtra("index", 0);
				startActivity(intent);
			}
		});
	}
	List<GameBean> games = new ArrayList<>();
	private TorbeVelApp app = TorbeVelApp.getInstance();
	/**
	 * Builds the JSON body and bearer header, then returns the data service's list directly. A
	 * user without an id is sent as the literal string null. start and amount page the results, so
	 * start 9 with amount 9 asks for the second page.
	 */
	final List<GameBean> fetchGames(final int start,final int amount,final String category){
		JsonObject jsonObject = new JsonObject();
		if (app.getLoginUser()!=null && app.getLoginUser().getId()!=null){
			jsonObject.addProperty("userId",app.getLoginUser().getId()+"");
		}else {
			jsonObject.addProperty("userId","null");
		}
		jsonObject.addProperty("type","weekly");
		jsonObject.addProperty("category","动作竞技");
		jsonObject.addProperty("start",start);
		jsonObject.addProperty("amount",amount);
		Map<String,String> headers = new HashMap<>();
		headers.put("Authorization"," Bearer " + CloudToken.getAccessToken());
		headers.put("Content-Type", "application/json");
		Log.d("Game", jsonObject.toString());
		return DataServiceFactory.getDataService().getGames("https://mobile.gamehub.example/v1/api/games/top", jsonObject.toString(), headers,category);
	}
	@Override
	protected View createLoadedView() {

		listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {


				// Only the network fetch runs on the pool; the list swap and adapter notify are
				// posted back to the main thread.
				ThreadManager.getThreeThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						final List<GameBean> games = fetchGames(0,9,"action");
						UIUtils.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								// A null or empty result keeps the current rows, but
								// onRefreshComplete still runs so the refresh indicator stops.
								if (games!=null && games.size()>0){
									GameFragment.this.games.clear();
									GameFragment.this.games.addAll(games);
									// The refresh loaded the first nine rows, so the next
									// load-more starts at offset 9.
									pageOffset = 9;
									adapter.notifyDataSetChanged();
								}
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
					// Prevents overlapping fetches while the last row stays visible; the flag is
					// only set and cleared on the main thread.
					if (loadingMore) {
						return;
					}
					loadingMore = true;
					// Copied before the task is queued so the request uses the offset from when
					// loading began, for example 18 after two pages.
					final int offset = pageOffset;
					ThreadManager.getThreeThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							final List<GameBean> gameBeans = fetchGames(offset,9,null);
							UIUtils.runOnMainThread(new Runnable() {
								@Override
								public void run() {
									if (gameBeans!=null && gameBeans.size()>0){
										games.addAll(gameBeans);
										// Advances only when rows arrived, so an empty page
										// retries the same offset next time.
										pageOffset += 9;
										adapter.notifyDataSetChanged();
									}
									// Cleared even when nothing came back, so a later scroll can
									// try again.
									loadingMore = false;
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

		initList();

		return rootView;
	}
	/**
	 * Offset of the next page to request; it starts at 9 because the first load fetches nine rows.
	 */
	int pageOffset = 9;
	boolean loadingMore = false;
	@Override
	protected LoadResult loadData() {
		LoadResult state = null;
		// Sources are tried in order: games already in memory, then the cached action file, then
		// the network when it is available and a user is logged in.
		if (games.size() > 0) {
			state = LoadResult.SUCCEED;
		}else {
			// The cache file holds a JSON array of GameBean, which is parsed with a TypeToken to
			// get the generic list type.
			if (FileUtils.fileExists(FileUtils.getGameCacheDir(),"action")&& games.size()==0){
				Gson gson = new Gson();
				String userName = FileUtils.readFileToString(FileUtils.getGameCacheDir() + "action");
				games.addAll((ArrayList<GameBean>) gson.fromJson(userName,new TypeToken<List<GameBean>>() {}.getType()));
				state = LoadResult.SUCCEED;
			}else {
				// With no network and no cache the result is ERROR; a missing login user gives
				// EMPTY without fetching.
				if(!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())){
					state = LoadResult.ERROR;
				}else {
					if (app.getLoginUser()==null){
						if (getActivity()!=null) {
							UIUtils.showToast("登录状态异常");
						}
						state = LoadResult.EMPTY;
					}else {
						games.addAll(fetchGames(0, 9, "action"));
						if (games != null && games.size() > 0) {
							state = LoadResult.SUCCEED;
						} else {
							state = LoadResult.EMPTY;
						}
					}
				}

			}
		}
		return state;
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	@Override
	public void onDownloadStart(int progress, String name) {
		if (adapter!=null){
			adapter.updateDownloadState(progress,name);
		}
	}
}
