/*
 * Shows a weekly top list of videos for one catalog, paged by start offset, first from an
 * encrypted local cache and then from an authorized Volley request. loadData chooses the starting
 * source and calls requestData when it needs the network. The response is parsed twice: first the
 * envelope, then its data string as a video list. The items are appended to the shared videos
 * list, and the first non-empty data string is written to the cache. Pull-to-refresh resets the
 * offset and replaces the list, while reaching the last row loads the next offset.
 */
package com.torbevel.pad.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.IqiyiVideo;
import com.torbevel.pad.bean.VideoMsg;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.ui.fragment.BaseFragment;
import com.torbevel.pad.ui.widget.LoadingPage;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.StringUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.video.activity.VideoDetailsActivity;
import com.torbevel.pad.video.adapter.VideosAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFragment extends BaseFragment implements
		BaseSliderView.OnSliderClickListener {
	private View contentView;
	private SliderLayout sliderLayout;
	private StringRequest request;
	/**
	 * Built as the cache directory string followed directly by catalog, one file per catalog.
	 */
	File cacheFile;
	VideoMsg videoMsg;
	Gson gson;
	/**
	 * Holds the last parsed page, reassigned on each response or cache read.
	 */
	List<IqiyiVideo> items = new ArrayList<IqiyiVideo>();
	/**
	 * The adapter's backing list. It is only cleared or appended, never reassigned, because the
	 * adapter holds this reference.
	 */
	List<IqiyiVideo> videos = new ArrayList<IqiyiVideo>();
	PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * The start offset, not a page number: 0, then 15, then 30, moving by a fixed 15 that matches
	 * the default pageSize.
	 */
	int page = 0;
	int pageSize = 15;
	String catalog ="movie";
	String logTag = "VideoFragment";
	/**
	 * True until the first non-empty data string is saved, so the cache is written at most once
	 * per instance.
	 */
	boolean cacheWritten = true;
	/**
	 * When true, the next non-empty response clears videos before adding; it starts true so cached
	 * items get replaced.
	 */
	boolean refreshing = true;
	VideosAdapter adapter;

	public static VideoFragment newInstance(String catalog) {
		VideoFragment f = new VideoFragment();
		f.catalog = catalog;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		// Each catalog is tracked as its own analytics page, ended under the same name in onPause.
		super.onResume();
		MobclickAgent.onPageStart("VideoFragment-" + catalog);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VideoFragment-" + catalog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		gson = new Gson();
		// Kept for createLoadedView, which finds the list inside it, so this must run first.
		contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_news_list, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initAdapter() {
		listView = refreshListView.getRefreshableView();
		adapter = new VideosAdapter(getActivity(), videos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						VideoDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The position is shifted by one to index videos, as the refreshable list's first
				// row is not a video.
				bundle.putSerializable("VideoBean",
						videos.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	@Override
	protected View createLoadedView() {
		refreshListView = (PullToRefreshListView) contentView
				.findViewById(R.id.newsfresh);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
					refreshing = true;
					// Restarting at offset 0 together with refreshing makes the reply replace the
					// list with the first page.
					page=0;
					requestData(catalog, page + "", pageSize + "");
				} else {
					ToastUtil.showToastResource(getActivity(),
							R.string.check_connection, 0);
					// No request is sent, so the spinner is stopped here.
					refreshListView.onRefreshComplete();
				}

			}
		});
		// 加载更多
		refreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
							// Requests from the current offset; with refreshing false the result
							// is appended.
							requestData(catalog, page + "", pageSize + "");
						} else {
							ToastUtil.showToastResource(getActivity(),
									R.string.check_connection, 0);
							refreshListView.onRefreshComplete();
						}
					}
				});
		initAdapter();
		return contentView;
	}

	/**
	 * start 起始位置 amount 每页多少数据
	 */
	
	final void requestData(final String catalog, final String start, final String amount) {
		// Example: catalog "movie" at offset 15 asks for 15 items of the week's top list starting
		// at 15.
		String url = "https://mobile.example/v1/api/videos/top"+"?catalog="+catalog+"&topType=week&start="+start+"&amount="+amount;
		request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.info(logTag, response);
				LogUtils.debug(logTag, "url   " + "https://mobile.example/v1/api/videos/top"+"?catalog="+catalog+"&topType=week&start="+start+"&amount="+amount);
				try {
					videoMsg = gson.fromJson(response,
							new TypeToken<VideoMsg>() {
							}.getType());
					if (videoMsg == null) {
						refreshListView.onRefreshComplete();
						return;
					}
					// The envelope's data is itself JSON text that is parsed again into the video
					// list.
					items = gson.fromJson(videoMsg.getData(),
							new TypeToken<List<IqiyiVideo>>() {
							}.getType());
					if (items != null && items.size() > 0) {
						if (refreshing) {
							videos.clear();
							refreshing = false;
						}
						videos.addAll(items);// 添加数据
						refreshListView.onRefreshComplete();
						adapter.notifyDataSetChanged();// 数据发变化
						// The offset moves by 15 only when items came back, so an empty reply
						// repeats the same offset next time.
						page+=15;// 起始位置增加
						if (cacheWritten) {
							cacheFile = new File(FileUtils.getVideoCacheDir()
									+ catalog);
							FileUtils.writeStringToFile(
									StringUtils
											.encryptWithDefaultKey(videoMsg.getData()),
									cacheFile.getAbsolutePath(),
									false);
							cacheWritten = false;
						}
					} else if (refreshListView != null) {
						refreshListView.onRefreshComplete();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					refreshListView.onRefreshComplete();// 刷新完成
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				// No message is shown here; the failure only ends the refresh and is logged.
				refreshListView.onRefreshComplete();// 刷新完成
				Log.d(logTag, "error");
			}

		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();

				headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
				return headers;
			}
		};

		RequestManager.getRequestQueue().add(request);
	}

	@Override
	protected LoadingPage.LoadResult loadData() {
		// Already filled, for example after the view was recreated, so nothing is fetched.
		if (videos.size() > 0) {
			return LoadingPage.LoadResult.SUCCEED;
		} else if (FileUtils.fileExists(FileUtils.getVideoCacheDir(), catalog)) {
			// Once a response has been applied, refreshing is false and the cache is not read
			// again.
			if (refreshing) {
				cacheFile = new File(FileUtils.getVideoCacheDir() + catalog);
				String dataLocal = FileUtils.readFileToString(cacheFile
						.getAbsolutePath());
				LogUtils.debug(logTag, "dataLocal    "
						+ StringUtils.decryptWithDefaultKey(dataLocal));
				if (!dataLocal.equals("")) {
					try {
						// The stored text is decrypted and then parsed as a video list; any
						// failure deletes the file.
						items = gson.fromJson(StringUtils.decryptWithDefaultKey(dataLocal),
								new TypeToken<List<IqiyiVideo>>() {
								}.getType());
					} catch (Exception e) {
						if (cacheFile.exists()) {
							cacheFile.delete();
						}
					}
				}
				LogUtils.debug(logTag, "items ---    " + items);
				if (items != null && items.size() > 0) {
					// Cached items show at once. refreshing stays true, so the request below
					// replaces them when it succeeds.
					videos.addAll(items);
				}
				requestData(catalog,page + "", pageSize + "");
				return LoadingPage.LoadResult.SUCCEED;
			} else
				return LoadingPage.LoadResult.SUCCEED;
		} else {
			// The only ERROR path: no videos, no cache and no network.
			if (!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext()))
				return LoadingPage.LoadResult.ERROR;
			LogUtils.info(logTag, "onLoad  ");
			requestData(catalog, page + "", pageSize + "");
			return LoadingPage.LoadResult.SUCCEED;
		}

	}
}
