/*
 * Shows a pull-to-refresh list of weekly top games in the category held in a field, paged from a
 * games service nine at a time. loadData fills the games list once, preferring a cached JSON file
 * over a network request. createLoadedView attaches refresh and scroll-to-end listeners that fetch
 * on a background pool and change games and loadOffset only in main-thread callbacks. loadingMore
 * keeps a single load-more running at once, and onDownloadStart forwards download state from the
 * details activity to the adapter.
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

/**
 * @Description: 模拟 fragment
 */
public class GameAnalogFragment extends BaseFragment  implements BaseSliderView.OnSliderClickListener,GameDetailsActivity.NoticeUpdate {
    /**
     * Inflated in onCreateView and searched in createLoadedView, so onCreateView must run first.
     */
    private View rootView;
    /**
     * Rows behind the adapter: set once by loadData, replaced on a successful refresh and extended
     * by load-more.
     */
    List<GameBean> games = new ArrayList<GameBean>();
    private TorbeVelApp app = TorbeVelApp.getInstance();
    /**
     * Start index of the next page. It begins at 9 because the first request takes items 0 to 8,
     * grows by 9 on each successful load-more (9, then 18), and returns to 9 on a successful
     * refresh.
     */
    int loadOffset = 9;
    /**
     * Set while a load-more request runs and cleared in its main-thread callback.
     */
    private boolean loadingMore = false;
    /**
     * Sent as the category of every request made by requestGames.
     */
    private String category = "模拟养成";

    GameListAdapter gameAdapter;
	PullToRefreshListView refreshListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GameRecommendFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws rows every time the fragment resumes, but only once createLoadedView has created
		// the adapter.
		MobclickAgent.onPageStart("GameRecommendFragment");
		if (gameAdapter != null) {
			gameAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Inflated without a parent; createLoadedView later finds the list in it and returns it.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_game_all,
                null);

        return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Gives the list view an adapter over games and opens the details screen for a tapped row.
	 */
	private void initListView() {

        ListView actualListView = refreshListView.getRefreshableView();
        gameAdapter = new GameListAdapter(rootView.getContext(), games);
        actualListView.setAdapter(gameAdapter);
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //列表头部占用第 0 项
                Intent intent = new Intent(getActivity(), GameDetailsActivity.class);
                // The same header offset applies to the adapter's package-name list, read at the
                // same index.
                intent.putExtra("game", (Serializable) games.get(position - 1));
                intent.putExtra("packName", (String) gameAdapter.getPackageNames().get(position - 1));
                intent.putExtra("position", position - 1);
                intent.putExtra("index",7);
                startActivity(intent);
            }
        });

	}

    /**
     * Builds the request body from the user id (the literal "null" when no user or id is known),
     * the weekly type, category, start and amount. The body is logged, then sent with a bearer
     * token header, and the data service's list is returned.
     */
    final List<GameBean> requestGames(int offset, int amount, String loadingSource){
        JsonObject json = new JsonObject();

        if(app.getLoginUser() != null && app.getLoginUser().getId() != null){
            json.addProperty("userId", app.getLoginUser().getId().toString());
        }else{
            json.addProperty("userId", "null");
        }
        json.addProperty("type", "weekly");
        json.addProperty("category", category);
        json.addProperty("start", offset);
        json.addProperty("amount", amount);
        Map<String,String> header = new HashMap<>();
        header.put("Authorization"," Bearer "+ CloudToken.getAccessToken());
        header.put("Content-Type", "application/json");
        Log.d("Game",json.toString());
        return DataServiceFactory.getDataService().getGames("https://mobile.example/v1/api/games/top", json.toString(),  header,loadingSource);
    }

    /**
     * Returns SUCCEED for rows already loaded or read from cache. It returns ERROR with no
     * network, and EMPTY with no login user or when the first page brings no rows.
     */
    @Override
    protected LoadingPage.LoadResult loadData() {
        LoadingPage.LoadResult  result = null;

        if(games.size() > 0){
            result = LoadingPage.LoadResult.SUCCEED;
        }else{
            //优先读取本地缓存
            if(FileUtils.fileExists(FileUtils.getGameCacheDir(), "analog")
                    && games.size() == 0){
                Gson gson = new Gson();
                String jsonStr = FileUtils.readFileToString(FileUtils.getGameCacheDir() + "analog");
                List<GameBean> gamesList =  gson.fromJson(jsonStr, new TypeToken<List<GameBean>>() {
                }.getType());
                games.addAll(gamesList);
                result = LoadingPage.LoadResult.SUCCEED;

            }else{
                if (!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
                    result = LoadingPage.LoadResult.ERROR;
                }else if(app.getLoginUser() == null){
                    if (getActivity() != null) {
                        UIUtils.showToast("登录状态异常");
                    }
                    result = LoadingPage.LoadResult.EMPTY;
                }else{
                    // The first page is 9 items from index 0, tagged with the cache file's name.
                    List<GameBean> gamesList = requestGames(0,9,"analog");

                    games.addAll(gamesList);

                    if(games != null && games.size() > 0){

                        result = LoadingPage.LoadResult.SUCCEED;
                    }else{
                        result = LoadingPage.LoadResult.EMPTY;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected View createLoadedView() {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				ThreadManager.getThreeThreadPool().execute(
						new Runnable() {
							@Override
							public void run() {
                                // A refresh always asks for the first page again.
                                final List<GameBean> gamesList = requestGames(0,9,"analog");

                                UIUtils.runOnMainThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The list and offset change only when the new page has
                                        // rows. An empty or failed refresh keeps the current list
                                        // but still ends the refresh indicator.
                                        if(gamesList != null && gamesList.size() > 0){
                                            games.clear();
                                            loadOffset = 9;
                                            games.addAll(gamesList);
                                        }
                                        gameAdapter.notifyDataSetChanged();
                                        refreshListView.onRefreshComplete();
                                    }
                                });
							}
						});



			}
		});
		refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

				// The in-flight check comes before the network check, so while a page loads, no
				// offline toast is shown either.
				if (loadingMore) {
					return;
				}
				if (NetWorkHelper.isNetworkAvailable(UIUtils
                        .getAppContext())) {

					loadingMore = true;
					// Captured on the main thread so the request uses the offset current at the
					// time of the scroll.
					final int offset = loadOffset;
					ThreadManager.getThreeThreadPool().execute(
							new Runnable() {

								@Override
								public void run() {
                                    // Later pages pass a null loading source, unlike the first
                                    // page and refresh.
                                    final List<GameBean> gamesList = requestGames(offset,9,null);

                                    UIUtils.runOnMainThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if(gamesList != null && gamesList.size() > 0){
                                                games.addAll(gamesList);
                                                loadOffset += 9;
                                                gameAdapter
                                                        .notifyDataSetChanged();
                                            }
                                            // The flag is cleared after the result is applied.
                                            // When the page is empty or failed, loadOffset stays
                                            // put, so the next scroll retries the same offset.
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
		initListView();
        return rootView;
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	/**
	 * Callback from the details activity; it does nothing until the adapter exists.
	 */
	@Override
	public void onDownloadStart(int position, String packname) {
		if (gameAdapter != null) {
			gameAdapter.updateDownloadState(position, packname);
		}
	}
}
