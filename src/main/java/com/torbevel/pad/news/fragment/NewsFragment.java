/*
 * Shows a pull-to-refresh, paged news list for one category keyword. loadData fills it first,
 * either from the data service or from a JSON cache file named after the keyword. Later pages and
 * refreshes come from Volley requests whose callbacks merge items into newsList by id, notify the
 * adapter and write the first 20 items back to the cache. The flags isLoading, isOver,
 * isRefreshing and isFirstLoad are shared between these callbacks, onLoadMore and onScroll, and
 * decide when another page may be requested and whether a response replaces or merges. The keyword
 * "hot" switches refresh to the recommendation request and shows a banner that the handler hides
 * 3000 ms later.
 */
package com.torbevel.pad.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.NewsBean;
import com.torbevel.pad.bean.NewsMsg;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.news.activity.NewsBrowserActivity;
import com.torbevel.pad.news.adapter.L_News_Adapter;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.ui.fragment.BaseFragment;
import com.torbevel.pad.ui.lisetView.XListView;
import com.torbevel.pad.ui.widget.LoadingPage;
import com.torbevel.pad.utils.ChannelDao;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.UIUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NewsFragment extends BaseFragment implements
		AbsListView.OnScrollListener, XListView.IXListViewListener {
	/**
	 * Built in initView over newsList and channels, so changes to either list show after
	 * notifyDataSetChanged.
	 */
	L_News_Adapter adapter;
	private StringRequest request;
	/**
	 * Set by onRefresh and cleared only in the first-load branch of the top-news response, so it
	 * can stay true across several responses.
	 */
	boolean isRefreshing;
	/**
	 * True from the moment a top-news request is built until either of its listeners runs; while
	 * set, onLoadMore and onScroll queue no further page.
	 */
	boolean isLoading;
	/**
	 * Set when the server answers with code 528 or a non-refresh page comes back empty, and
	 * cleared only when a parsed batch has items; it stops further load-more requests.
	 */
	boolean isOver;
	NewsMsg newsMsg;
	/**
	 * Holds the most recently parsed batch and is shared by the cache loader, loadData and both
	 * response handlers.
	 */
	List<NewsBean> remoteNews = new ArrayList<NewsBean>();
	List<NewsBean> newsList = new ArrayList<NewsBean>();
	/**
	 * Start index sent with the next load-more request; after every non-empty top-news page it is
	 * reset to newsList.size().
	 */
	int offset = 0;
	private int pageSize = 15;
	String keyword = "";
	/**
	 * While true, the next non-empty top-news page is written to the cache file; it is cleared
	 * after a write.
	 */
	boolean shouldCache = true;
	/**
	 * When true, the next refreshing top-news response clears newsList before adding the batch
	 * instead of merging by id.
	 */
	boolean isFirstLoad = true;
	Handler handler = null;
	Context context = null;
	private View rootView;
	private SliderLayout sliderLayout;
	Gson gson;
	File cacheFile;
	XListView listView;
	LinearLayout recommendLayout;
	TextView recommendText;

	/**
	 * The keyword is used as the category sent to the server and as the cache file name; the value
	 * "hot" also selects the recommendation refresh and the banner.
	 */
	public static NewsFragment newInstance(String keyword) {
		NewsFragment f = new NewsFragment();
		f.keyword = keyword;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * onResume and onPause bracket the same analytics page name so its start and end calls pair
	 * up.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("新闻");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新闻");
	}
	
	/**
	 * Prepares the context, Gson and rootView that createLoadedView and the response handlers use
	 * later; the view actually returned comes from BaseFragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		gson = new Gson();
		rootView = LayoutInflater.from(context).inflate(
				R.layout.fragment_news_list, null);
		// Message 111 is the delayed "hide banner" signal posted by the recommendation handler.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 111:
					recommendLayout.setVisibility(View.GONE);
					break;
				default:
					break;
				}

			};
		};

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Removing pending 111 messages keeps the banner-hide callback from running after destroy; any
	 * exception here is ignored.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			handler.removeMessages(111);	
			handler = null;
		}catch(Exception e){
			
		}
	}

	/**
	 * Drops the list, adapter, views and parser so the fragment holds no large references once
	 * detached; callbacks that run afterwards test listView, adapter and gson for null.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		newsList.clear();
		newsList = null;
		if (remoteNews != null) {
			remoteNews.clear();
			remoteNews = null;
		}
		adapter = null;
		newsMsg = null;
		listView = null;
		if (request != null) {
			request.cancel();
		}

		rootView = null;
		sliderLayout = null;
		request = null;
		gson = null;
		cacheFile = null;

		System.gc();

	}

	/**
	 * Binds the list, banner and adapter from rootView, and wires refresh, load-more, scroll,
	 * touch and click handling back to this fragment.
	 */
	private void initView() {
		listView = (XListView) rootView.findViewById(R.id.news_listView);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.footerView.hide();
		listView.setOnScrollListener(this);
		// Lets the parent intercept touches again on every event, and returns false so the list
		// still handles the gesture itself.
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				listView.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		recommendLayout = (LinearLayout) rootView
				.findViewById(R.id.recommendedItem);
		recommendLayout.setVisibility(View.GONE);
		recommendText = (TextView) rootView.findViewById(R.id.recommendedText);
		recommendLayout.setVisibility(View.GONE);
		// Ids of news items already opened, shared by reference with the adapter so it can mark
		// them.
		channels = ChannelDao.getNewsClicked();
		LogUtils.debug("debug_newsClick", "size__" + channels.size());
		if (channels != null) {
			for (int i = 0; i < channels.size(); i++) {
				LogUtils.debug("debug_newsClick", "i__" + channels.get(i));
			}
		}
		adapter = new L_News_Adapter(context, newsList, channels);
		listView.setAdapter(adapter);
		// Redraws rows on every move reported by the list.
		listView.setMoveListener(new XListView.MoveListener() {
			
			@Override
			public void onMove() {
				adapter.notifyDataSetChanged();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.debug("Debug_newsFragment,", "onItemClick");
				// Position 0 is skipped and positions are offset by one, so position 1 opens
				// newsList index 0.
				if(position>=1){
					String newsId = String.valueOf(newsList.get(position - 1).getId());
					LogUtils.debug("debug_newsClick", "newsId" + newsId);
					// On the first open of an id, it is stored through ChannelDao and added in
					// memory, then the list is redrawn to mark the row.
					if(!Boolean.valueOf(channels
							.contains(newsId))){
						LogUtils.debug("debug_newsClick", "add__" + ChannelDao.addNewsClicked(newsId));
						channels.add(newsId);
						adapter.notifyDataSetChanged();
					}
					Intent intent = new Intent(getActivity(),
							NewsBrowserActivity.class);
					intent.putExtra("newsItem", newsList.get(position - 1));
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Any exception from initView is swallowed and rootView is still returned, possibly without
	 * its listeners attached.
	 */
	@Override
	protected View createLoadedView() {

		try {
			initView();
		} catch (Exception e) {

		}
		return rootView;
	}

	/**
	 * Fetches recommended items for this device, prepends the unseen ones to the list and reports
	 * the count in the banner.
	 */
	private void requestRecommend() {
		String deviceNum = SystemUtils.getDeviceId();
		if (deviceNum == null)
			deviceNum = "996";
		String requestUrl = "http://api.example/v1/api/news/recommend?deviceId="
				+ deviceNum;
		request = new StringRequest(
				requestUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						handleHotResponse(response);
					}

					private void handleHotResponse(String response) {

						LogUtils.debug(TAG, response);
						LogUtils.debug("Debug_newsfragment", "HotResponse:"
								+ response);
						try {
							LogUtils.debug("Debug_newsFragment", "HotResponse:"
									+ "listSize=" + newsList.size());
							// Size before merging; the difference after merging is the number of
							// newly added items shown in the banner.
							int beforeRefreshSize = newsList.size();
							if (gson != null && response != null) {
								LogUtils.debug("Debug_newsfragment", "HotResponse:"
										+ "2");
								newsMsg = gson.fromJson(response,
										new TypeToken<NewsMsg>() {
										}.getType());

								if (newsMsg != null) {
									LogUtils.debug("Debug_newsfragment", "HotResponse:"
											+ "3");
									if (listView != null) {
										listView.stopRefresh();
										if (isRefreshing) {
											long refreshTime = newsMsg
													.getRes_date();
											if (refreshTime == 0l) {
												refreshTime = System.currentTimeMillis();
											}
											String dateTime = DateUtils
													.formatDateTime(
															getActivity(),
															refreshTime,
															DateUtils.FORMAT_SHOW_TIME
																	| DateUtils.FORMAT_SHOW_DATE
																	| DateUtils.FORMAT_ABBREV_ALL);
											listView.setRefreshTime("上次更新时间:"
													+ dateTime);
										}
									}
									remoteNews = gson
											.fromJson(
													newsMsg.getData(),
													new TypeToken<List<NewsBean>>() {
													}.getType());

									if (remoteNews != null) {
										// Each remote item whose id is not already listed is
										// inserted at index 0, so later items end up on top:
										// remote [A,B] with list [C] gives [B,A,C].
										for (int i = 0; i < remoteNews.size(); i++) {
											long id = remoteNews.get(i).getId();
											boolean should = false;
											for (int j = 0; j < newsList
													.size(); j++) {
												if (newsList.get(j).getId() == id) {
													should = true;
													break;
												}
											}
											if (should != true) {
												newsList.add(0,
														remoteNews.get(i));
											}
										}
										// The banner text varies only for the "hot" keyword: a
										// count when something was added, otherwise the
										// no-recommendation message.
										if (newsList.size()
												- beforeRefreshSize > 0
												&& keyword.equals("hot")) {
											recommendLayout
													.setVisibility(View.VISIBLE);
											recommendText.setText("今日发现为您推荐"
													+ (newsList.size() - beforeRefreshSize)
													+ "条资讯消息");
										} else if (keyword.equals("hot")) {
											recommendLayout
													.setVisibility(View.VISIBLE);
											recommendText.setText("暂无最新推荐，请稍后再试");
										}
										LogUtils.debug("Debug_newsfragment", "HotResponse:"
												+ "1");
									} else {
										if (keyword.equals("hot")) {
											recommendLayout
													.setVisibility(View.VISIBLE);
											recommendText.setText("暂无最新推荐，请稍后再试");
										}
									}
									Animation ani = AnimationUtils
											.loadAnimation(context,
													R.anim.shake);
									recommendText.startAnimation(ani);
									LogUtils.debug("Debug_newsfragment", "HotResponse:"
											+ "4");
									// The banner is hidden 3000 ms later through message 111, but
									// only when the adapter still exists and the keyword is "hot".
									if (adapter != null) {
										adapter.notifyDataSetChanged();
										if (keyword.equals("hot")) {
											Message msg = new Message();
											msg.what = 111;
											handler.sendMessageDelayed(msg,
													3000);
										}
									}
									LogUtils.debug("Debug_newsfragment", "HotResponse:"
											+ "5");
								} else {
									LogUtils.debug("Debug_newsfragment", "HotResponse:"
											+ "0");
									recommendLayout.setVisibility(View.VISIBLE);
									recommendText.setText("暂无最新推荐，请稍后再试");
									Animation ani = AnimationUtils
											.loadAnimation(context,
													R.anim.shake);
									recommendText.startAnimation(ani);
									Message msg = new Message();
									msg.what = 111;
									handler.sendMessageDelayed(msg, 3000);
								}
							}
							LogUtils.debug("Debug_newsFragment", "HotResponse:"
									+ "listSize2=" + newsList.size());
						} catch (Exception e) {
							if (listView != null) {
								listView.resetHeader();
								listView.stopLoadMore();
							}
							LogUtils.debug("Debug_newsfragment", "Exception:"
									+ e);
						}
						// Header and footer are reset whether or not parsing threw, so the list
						// never stays in its loading state.
						if (listView != null) {
							listView.resetHeader();
							listView.stopLoadMore();
						}
						// The merged list is cached under the keyword even when nothing new
						// arrived.
						shouldCache = true;
						//缓存
						if (newsList != null) {
							try {
								String newDir = FileUtils.getNewsCacheDir();
								LogUtils.debug("Debug_NewsFragment", "newDir:"
										+ newDir);
								LogUtils.debug("Debug_NewsFragment", "newDir:"
										+ "itemList    size:"
										+ newsMsg.getData());
								cacheFile = new File(newDir, keyword);
								List<NewsBean> cacheList = null;
								if (newsList != null && newsList.size() > 0) {
									// At most the first 20 items are cached; a 35-item list stores
									// indexes 0 to 19.
									if (newsList.size() > 20) {
										cacheList = newsList.subList(0, 20);
									} else {
										cacheList = newsList.subList(0,
												newsList.size());
									}
								}
								if (cacheList != null) {
									FileUtils.writeStringToFile(
											gson.toJson(cacheList),
											cacheFile.getAbsolutePath(), false);
								}
								// isFirstLoad is set back to true, so the next refreshing top-news
								// response replaces the list instead of merging.
								shouldCache = false;
								isFirstLoad = true;
							} catch (Exception e) {
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						if (listView != null) {
							listView.stopRefresh();
						}
						LogUtils.debug("Debug_newsfragment", "VolleyError2:" + error);
					}
				}) {
			// Reads the access token each time Volley asks for headers and sends it as a bearer
			// Authorization header.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				headers.put("Authorization", " Bearer "
						+ CloudToken.getAccessToken());
				return headers;
			}
		};
		// The request is queued and the field is then cleared, so the field never keeps a sent
		// request.
		if (request != null) {
			RequestManager.getRequestQueue().add(request);
		}
		request = null;
	}

	/**
	 * Requests one page of the category starting at offset with amount items, then merges, caches
	 * and updates the paging flags.
	 */
	private void requestTopNews(String category, String offset, String amount) {
		String requestUrl = "http://api.example/v1/api/news/top?category="
				+ category + "&start=" + offset + "&amount=" + amount;
		LogUtils.debug("Debug_newsfragmentu", "url:" + requestUrl);
		isLoading = true;
		request = new StringRequest(
				"http://api.example/v1/api/news/top?category="
						+ category + "&start=" + offset + "&amount=" + amount,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						handleResponse(response);
					}

					private void handleResponse(String response) {
						isLoading = false;
						LogUtils.debug(TAG, response);

						LogUtils.debug("Debug_newsfragmentu", "response:" + response);
						try {
							// List size before this response, compared with offset below.
							int listSize = newsList.size();
							JSONObject json = new JSONObject(response);
							// 528异常返回码
							int code = json.getInt("code");
							// Code 528 marks the end of the data and skips parsing, leaving
							// remoteNews as it was.
							if (code == 528) {
								isOver = true;
							}else{
								if (gson != null && response != null) {
									newsMsg = gson.fromJson(response,
											new TypeToken<NewsMsg>() {
											}.getType());
		
									if (newsMsg != null) {
										if (listView != null) {
											listView.stopRefresh();
											if (isRefreshing) {
												long refreshTime = newsMsg
														.getRes_date();
												if (refreshTime == 0l) {
													refreshTime = System.currentTimeMillis();
												}
												String dateTime = DateUtils
														.formatDateTime(
																getActivity(),
																refreshTime,
																DateUtils.FORMAT_SHOW_TIME
																		| DateUtils.FORMAT_SHOW_DATE
																		| DateUtils.FORMAT_ABBREV_ALL);
												listView.setRefreshTime("上次更新时间:"
														+ dateTime);
											}
										}
										remoteNews = gson
												.fromJson(
														newsMsg.getData(),
														new TypeToken<List<NewsBean>>() {
														}.getType());
										// isOver is cleared only when the batch has items, so an
										// empty batch keeps any earlier end state.
										if(remoteNews != null && remoteNews.size() > 0)
										{
											isOver = false;
										}
										LogUtils.debug("Debug_newsfragmentu", "size:"
												+ remoteNews.size());
									}
								}
							}
							if (remoteNews != null && remoteNews.size() > 0) {
								listView.footerView.show();
								// A refresh on the first load or on "hot" appends the batch (after
								// clearing on first load); every other case merges by id.
								if ((isFirstLoad || category.equals("hot"))
										&& newsList != null && isRefreshing) {
									isRefreshing = false;
									if (isFirstLoad) {
										newsList.clear();
									}
									newsList.addAll(remoteNews);
									isFirstLoad = false;
								} else {
									// The flag is set when the id is already in the list, so only
									// unseen items are appended: list [A,B] with batch [B,C] gives
									// [A,B,C].
									if (remoteNews != null && newsList != null) {
										// remoteNews里面的资讯如列表中不存在，则添加；
										for (NewsBean remote : remoteNews) {
											boolean shouldAdd = false;
											if (remote != null) {
												for (NewsBean local : newsList) {
													if (remote != null
															&& remote
																	.getId() == local
																	.getId()) {
														shouldAdd = true;
														break;
													}
												}
												if (!shouldAdd) {
													newsList.add(remote);
												}
											}
										}
									}
								}
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								if (listSize == NewsFragment.this.offset) {
									NewsFragment.this.offset += 3;
								}

								// The next page starts right after the last item: with 15 items
								// listed, the next request asks for start=15.
								NewsFragment.this.offset = newsList.size();

								// 缓存
								if (shouldCache && newsMsg != null) {
									String newDir = FileUtils.getNewsCacheDir();
									LogUtils.debug("Debug_NewsFragment", "newDir:"
											+ newDir);
									cacheFile = new File(newDir, category);

									List<NewsBean> cacheList = null;
									if (newsList != null && newsList.size() > 0) {
										if (newsList.size() > 20) {
											cacheList = newsList.subList(0, 20);
										} else {
											cacheList = newsList.subList(0,
													newsList.size());
										}
									}
									if (cacheList != null) {
										FileUtils.writeStringToFile(
												gson.toJson(cacheList),
												cacheFile.getAbsolutePath(),
												false);
									}
									shouldCache = false;
								}
							} else {
								// An empty batch outside a refresh means there is nothing more to
								// page.
								if(isRefreshing==false){
									isOver=true;
								}
							}
							LogUtils.debug("Debug_newsfragmentu", "isOver:" + isOver);
						} catch (Exception e) {
							e.printStackTrace();
							if (listView != null) {
								listView.resetHeader();
								listView.stopLoadMore();
							}
							LogUtils.debug("Debug_newsfragmentu", "Exception:" + e);
						}
						if (newsList != null) {
							for (NewsBean i : newsList) {
								LogUtils.debug("debug_items", "news:" + i.toString());
							}
						}
						if (listView != null) {
							listView.resetHeader();
							listView.stopLoadMore();
						}
					}
				}, new Response.ErrorListener() {
					// Clears isLoading so a later scroll or load-more can retry; with fewer than 3
					// items listed, the footer is also hidden.
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						isLoading = false;
						LogUtils.debug("Debug_newsfragment", "VolleyError:" + error);
						if (listView != null) {
							listView.resetHeader();
							listView.stopLoadMore();
							if(newsList.size()<3){
							listView.footerView.hide();
							}
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				headers.put("Authorization", " Bearer "
						+ CloudToken.getAccessToken());
				return headers;
			}
		};
		if (request != null) {
			RequestManager.getRequestQueue().add(request);
		}
		request = null;
	}

	/**
	 * An already filled list counts as loaded without any fetch. Online, it fetches the first 15
	 * items through the data service with the app's URL suffix and falls back to the cache when
	 * nothing arrives, returning SUCCEED either way. Offline, it uses the cache file if it exists,
	 * otherwise ERROR.
	 */
	@Override
	protected LoadingPage.LoadResult loadData() {

		LoadingPage.LoadResult loadResult;
		if (newsList != null && newsList.size() > 0) {
			loadResult = LoadingPage.LoadResult.EMPTY;
			loadResult = LoadingPage.LoadResult.SUCCEED;
		} else {
			if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
				String url = "http://api.example/v1/api/news/top?category="
						+ keyword + "&start=0&amount=15";
				remoteNews = (ArrayList<NewsBean>) DataServiceFactory
						.getDataService().getNews(
								url + TorbeVelApp.getInstance().getUrlSuffix(url),
								shouldCache, keyword);
				if (newsList != null && remoteNews != null
						&& remoteNews.size() > 0) {
					newsList.addAll(remoteNews);
				} else {
					loadCachedNews();
				}
				loadResult = LoadingPage.LoadResult.SUCCEED;

			} else {
				String newDir = FileUtils.getNewsCacheDir();
				if (FileUtils.fileExists(newDir, keyword) && newsList != null) {
					LogUtils.debug("Debug_load", "loadFromDB");
					loadCachedNews();
					loadResult = LoadingPage.LoadResult.SUCCEED;
				} else {
					loadResult = LoadingPage.LoadResult.ERROR;
				}
			}
		}
		return loadResult;
	}

	/**
	 * Appends the cached JSON list for this keyword to newsList; an empty file contents adds
	 * nothing, and parse errors are ignored.
	 */
	private void loadCachedNews() {
		String newDir = FileUtils.getNewsCacheDir();
		if (newDir != null) {
			cacheFile = new File(newDir, keyword);
		}
		String itemList = FileUtils.readFileToString(cacheFile
				.getAbsolutePath());
		if (!itemList.equals("")) {
			try {
				remoteNews = gson.fromJson(itemList,
						new TypeToken<List<NewsBean>>() {
						}.getType());
				if (newsList != null && remoteNews != null
						&& remoteNews.size() > 0) {
					newsList.addAll(remoteNews);
				}
				LogUtils.debug("Debug_NewsFragment", "newDir:" + "itemList    "
						+ newsList);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Offline, only the refresh animation stops; online, offset goes back to 0 and either the
	 * recommendation or the first page of pageSize items is requested.
	 */
	@Override
	public void onRefresh() {
		if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
			LogUtils.debug("Debug_newsLoad", "onRefresh");
			isRefreshing = true;
			offset = 0;
			if (!keyword.equals("hot")) {
				requestTopNews(keyword, "0", pageSize + "");
			} else {
				requestRecommend();
			}

			LogUtils.debug("Debug_NetWorkhelper", "loadData:" + "keyWord" + keyword
					+ "\n" + NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext()));
		} else {
			if (listView != null) {
				listView.stopRefresh();
			}
		}
	}

	/**
	 * A page is requested only when no request is in flight and the end has not been reached; once
	 * at the end, the footer shows the hint text instead.
	 */
	@Override
	public void onLoadMore() {
		LogUtils.debug("Debug_newsfragmentu", "onLoadMore");
		if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
			if ((!isLoading && !isOver)) {
				requestTopNews(keyword, offset + "", pageSize + "");
			} else
			{
				if(isOver)
				{
					listView.stopLoadMore();
					listView.footerView.hintView.setText("今子血槽已空，请稍后再试");
				}
			}
			
		} else {
			listView.stopLoadMore();
		}
	}
	
	LinkedList<String> channels;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * When the last row becomes visible (firstVisibleItem + visibleItemCount == totalItemCount,
	 * e.g. 5 + 10 == 15), the list starts loading more, provided a network is available and no
	 * request or end state blocks it.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		LogUtils.debug("Debug_newsfragmentu", "isOver:" + isOver);
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (!isLoading && NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())
					&& !isOver) {
				listView.startLoadMore();
			}
		}
	}

}
