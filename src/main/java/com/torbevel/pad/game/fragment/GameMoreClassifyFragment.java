/*
 * Shows a paged, pull-to-refresh list of games for one category and opens a game's detail screen
 * on tap. loadData fetches the first nine games into games. createLoadedView then finds the list
 * inside contentView, wires the refresh and last-item handlers and calls setupList to attach the
 * adapter. Both handlers run fetchGames on a pool thread and pass the result to the main thread,
 * where games and loadOffset change and the adapter redraws.
 */
package com.torbevel.pad.game.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonObject;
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
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class GameMoreClassifyFragment extends BaseFragment {

	private View contentView;
	PullToRefreshListView listView;

	GameListAdapter adapter;

	List<GameBean> games;

	/**
	 * Index into categories; the selected name is sent as the category field of every request.
	 */
	int categoryIndex;

	private String[] categories = new String[] { "角色扮演", "射击冒险", "体育竞速",
			"模拟养成" };

	/**
	 * Start of the next page: the first load asks for 0 to 8, and each successful load-more adds
	 * 9, so the requests go 9, 18, 27.
	 */
	int loadOffset = 9;

	private TorbeVelApp app = TorbeVelApp.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		games = new ArrayList<GameBean>();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GameMoreClassifyFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GameMoreClassifyFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept for createLoadedView, which looks up the list inside it and returns it, so it has
		// to be inflated before that hook runs; the view returned here is whatever the base class
		// builds.
		contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_game_all, null);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void setupList() {
		ListView actualListView = listView.getRefreshableView();
		// The cast requires games to be an ArrayList at this point; after loadData it is the list
		// that fetchGames returned.
		adapter = new GameListAdapter(contentView.getContext(),
				(ArrayList<GameBean>) games);
		actualListView.setAdapter(adapter);
		actualListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// the pull-to-refresh list counts its header as position 0
						Intent intent = new Intent(getActivity(),
								GameDetailsActivity.class);
						// The same shifted index picks the game and its package name, so the
						// adapter's package-name list has to stay aligned with games.
						intent.putExtra("game", (Serializable) games.get(position - 1));
						intent.putExtra("packName",(String)adapter.getPackageNames().get(position - 1));
						startActivity(intent);
					}
				});

	}

	/**
	 * Builds the JSON body and headers for one page and returns the service's list, which callers
	 * treat as possibly null or empty; without a logged-in user or id the text "null" is sent as
	 * userId. For example fetchGames(18, 9) asks for nine games starting at 18.
	 */
	final List<GameBean> fetchGames(int start, int amount) {
		JsonObject jsonObj = new JsonObject();
		if (app.getLoginUser() != null && app.getLoginUser().getId() != null) {
			jsonObj.addProperty("userId", app.getLoginUser().getId().toString());
		} else {
			jsonObj.addProperty("userId", "null");
		}
		jsonObj.addProperty("type", "weekly");
		jsonObj.addProperty("category", categories[categoryIndex]);
		jsonObj.addProperty("start", start);
		jsonObj.addProperty("amount", amount);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
		headers.put("Content-Type", "application/json");

		String url = "https://mobile.gamehub.example/v1/api/games/top";

		return DataServiceFactory.getDataService().getGames(url, jsonObj.toString(), headers,
				null);
	}

	@Override
	protected LoadingPage.LoadResult loadData() {
		// No network gives ERROR; with network but no logged-in user a toast is shown and the
		// result is EMPTY. Otherwise the first nine games replace games, giving SUCCEED if any
		// came back and EMPTY if not.
		if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
			if(app.getLoginUser() == null){
				if (getActivity() != null) {
					UIUtils.showToast("登录状态异常");
				}
				return LoadingPage.LoadResult.EMPTY;
			}else{
				games = fetchGames(0, 9);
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
						// The list is replaced on the main thread only when the fetch returns
						// games; onRefreshComplete is called either way.
						final List<GameBean> gms = fetchGames(0, 9);
						UIUtils.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								if (gms != null && gms.size() > 0) {
									games.clear();
									games.addAll(gms);
									// Resetting the cursor makes the next load-more ask for start
									// 9 again.
									loadOffset = 9;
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
					final int start = loadOffset;
					ThreadManager.getThreeThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							final List<GameBean> games1 = fetchGames(start, 9);
							// A null or empty page posts nothing and leaves loadOffset unchanged,
							// so the same start is requested the next time the last item shows.
							if (games1 != null && games1.size() > 0) {
								UIUtils.runOnMainThread(new Runnable() {
									@Override
									public void run() {
										// start was read before the task ran, so this drops a page
										// that no longer follows the list. If two scrolls both
										// sent start 9, the first to arrive appends and moves
										// loadOffset to 18; the second then sees 9 != 18 and is
										// discarded.
										if (start == loadOffset) {
											games.addAll(games1);
											loadOffset += 9;
											adapter.notifyDataSetChanged();
										}
									}
								});
							}
						}
					});
				} else {
					if (getActivity() != null) {
						ToastUtil.showToast(getActivity(), "请检查网络后重试", Toast.LENGTH_SHORT);
					}
				}
			}
		});

		// Runs after listView is assigned above, because setupList reads the refreshable view from
		// it.
		setupList();
		return contentView;
	}
}
