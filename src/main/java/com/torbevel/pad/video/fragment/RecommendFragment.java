/*
 * Shows a paged list of recommended videos for one device id, first from an encrypted local cache
 * and then from an authorized Volley request. loadData picks where to start: the in-memory list,
 * the cache file named after catalog, or the network. Each path that needs data calls requestData.
 * Its listener appends parsed items to the shared videos list, advances page, and writes the first
 * non-empty response to the cache. createLoadedView wires pull-to-refresh and load-more to the
 * same requestData. initAdapter binds videos to the list so that a tap opens a details screen.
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
import android.widget.Toast;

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
import com.torbevel.pad.bean.VideoMsgNew;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.ui.fragment.BaseFragment;
import com.torbevel.pad.ui.widget.LoadingPage;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.StringUtils;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.video.activity.VideoDetailsActivity;
import com.torbevel.pad.video.adapter.VideosAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendFragment extends BaseFragment implements
		BaseSliderView.OnSliderClickListener {
	private View contentView;
	private SliderLayout sliderLayout;
	private StringRequest request;
	/**
	 * Built as the cache directory string followed directly by catalog, so each catalog gets its
	 * own cache file.
	 */
	File cacheFile;
	VideoMsgNew videoMsg;
	/**
	 * Latest page parsed from a response or from the cache; it is reassigned on each parse and
	 * then copied into videos.
	 */
	List<IqiyiVideo> items = new ArrayList<IqiyiVideo>();
	/**
	 * Backing list handed to the adapter. It is only cleared and appended, never reassigned, so
	 * the adapter keeps seeing the same list.
	 */
	List<IqiyiVideo> videos = new ArrayList<IqiyiVideo>();
	PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * Page number sent to the server. It starts at 0 and grows by one after each non-empty
	 * response, so an empty page leaves it unchanged.
	 */
	int page = 0;
	int pageSize = 15;
	/**
	 * By default the device id; it is sent as deviceId, names the cache file and tags the
	 * analytics page.
	 */
	String catalog = SystemUtils.getDeviceId();
	String logTag = "RecommendFragment";
	/**
	 * True until the first non-empty response has been saved, so each instance writes the cache at
	 * most once.
	 */
	boolean cacheWritten = true;
	/**
	 * While true, the next non-empty response replaces videos instead of appending. Starting true
	 * lets cached items shown first be replaced by live data.
	 */
	boolean refreshing = true;
	VideosAdapter adapter;

	/**
	 * Sets the field directly, replacing the device id in the URL, the cache file name and the
	 * analytics page name.
	 */
	public static RecommendFragment newInstance(String catalog) {
		RecommendFragment f = new RecommendFragment();
		f.catalog = catalog;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	public void onResume() {
		super.onResume();
		// The page name includes catalog so each instance is counted on its own; onPause ends the
		// same name.
		MobclickAgent.onPageStart("RecommendFragment-" + catalog);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RecommendFragment-" + catalog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		gson = new Gson();
		// Inflated without a parent and kept so that createLoadedView can find the list inside it;
		// this must run before that method.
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
				// The position is shifted down by one to index videos, since the refreshable
				// list's first row is not a video.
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
					// The next non-empty response will clear videos. page is not reset, so after
					// pages 0 and 1 have loaded this refresh asks for page 2, and that page
					// replaces the list.
					refreshing = true;
					requestData(catalog, page + "", pageSize + "");
				} else {
					ToastUtil.showToastResource(getActivity(),
							R.string.check_connection, 0);
					// With no network no response will arrive, so the spinner is stopped here.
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
							// refreshing is already false after the first applied response, so
							// this page is appended to videos.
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
	
	/*
	 * page    要显示的页数
	 * pageSize    每页多少数据
	 */
	final void requestData(final String catalog, final String page,final String pageSize) {
		// For example, page 0 with size 15 yields "...&page=0&pageSize=15" after the deviceId.
		String url = "https://mobile.example/v1/api/recommend/video"
				+ "?deviceId=" + catalog
				+ "&page=" + page + "&pageSize=" + pageSize;
		request = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.info(logTag, "response   " + response);
				
				try {
					// A response whose data is null or empty changes nothing but still ends the
					// refresh animation.
					videoMsg = gson.fromJson(response,new TypeToken<VideoMsgNew>() {}.getType());
					if (videoMsg == null) {
						if (refreshListView != null) refreshListView.onRefreshComplete();
						return;
					}
					items = videoMsg.getData();
					if (items != null && items.size() > 0) {
						// Only the first non-empty response after a refresh or a cache load clears
						// the list; later pages append.
						if (refreshing) {
							videos.clear();
							refreshing = false;
						}
						videos.addAll(items);
						refreshListView.onRefreshComplete();
						adapter.notifyDataSetChanged();
						RecommendFragment.this.page++;
						if (cacheWritten) {
							// The whole raw response is stored, encrypted, and loadData parses it
							// back as VideoMsgNew.
							cacheFile = new File(FileUtils.getVideoCacheDir()
									+ catalog);
							FileUtils.writeStringToFile(
									StringUtils
											.encryptWithDefaultKey(response),
									cacheFile.getAbsolutePath(),
									false);
							cacheWritten = false;
						}
					} else if (refreshListView != null) {
						refreshListView.onRefreshComplete();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					refreshListView.onRefreshComplete();
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				refreshListView.onRefreshComplete();
				ToastUtil.showToast(UIUtils.getAppContext(), "请求数据失败", Toast.LENGTH_SHORT);
				Log.d(logTag, "error");
			}

		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();

				// The token is read each time Volley builds the request headers.
				headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
				return headers;
			}
		};

		RequestManager.getRequestQueue().add(request);
	}

	@Override
	protected LoadingPage.LoadResult loadData() {
		// The view was already filled, for example after being recreated, so nothing is fetched
		// again.
		if (videos.size() > 0) {
			return LoadingPage.LoadResult.SUCCEED;
		} else if (FileUtils.fileExists(FileUtils.getVideoCacheDir(), catalog)) {
			// refreshing is false once a response has been applied, so the cache is not reread.
			if (refreshing) {

				cacheFile = new File(FileUtils.getVideoCacheDir() + catalog);
				// The file holds encrypted text, which is decrypted before parsing.
				String dataLocal = StringUtils.decryptWithDefaultKey(FileUtils.readFileToString(cacheFile
						.getAbsolutePath()));
				LogUtils.debug(logTag, "dataLocal    "
						+ StringUtils.decryptWithDefaultKey(dataLocal));
				if (!dataLocal.equals("")) {
					try {
						// 缓存加载数据
						videoMsg = gson.fromJson(dataLocal, new TypeToken<VideoMsgNew>() {
							}.getType());
						items = videoMsg.getData();
					} catch (Exception e) {
						// An unreadable cache is removed so that later loads skip it.
						if (cacheFile.exists()) {
							cacheFile.delete();
						}
					}
				}
				if (items != null && items.size() > 0) {

					// Cached items are shown right away. refreshing stays true, so the request
					// below replaces them when it succeeds.
					videos.addAll(items);
				} else if (cacheFile.exists()) {
					cacheFile.delete();
				}
				requestData(catalog, page + "", pageSize + "");
				return LoadingPage.LoadResult.SUCCEED;
			} else {
				return LoadingPage.LoadResult.SUCCEED;
			}
		} else {
			// The only ERROR path: no videos, no cache and no network.
			if (!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
				return LoadingPage.LoadResult.ERROR;
			}
			LogUtils.info(logTag, "onLoad  ");
			requestData(catalog, page + "", pageSize + "");
			return LoadingPage.LoadResult.SUCCEED;
		}

	}
}
