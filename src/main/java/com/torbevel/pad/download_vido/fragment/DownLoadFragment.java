/*
 * Shows a short on-screen list of video items and keeps a larger pool, newInfos, built from two
 * database tables and the server. onCreateView calls loadDb, which puts up to three VidoInfoSave
 * rows into list and merges the VideoInfo rows into newInfos. When the network is up, it then asks
 * NetDownUtils for start "0" and amount "50", and the callback hands the items to setListFromNet.
 * setListFromNet adds unseen ids to newInfos and the database, and swaps played items in list for
 * unplayed ones. Tapping a finished item opens VidoShowActivity for a result; onActivityResult
 * marks the position, and onResume then syncs or raises its browse count. onDestroyView writes
 * list back to the VidoInfoSave table, and onDestroy drops the receiver, pending tagged requests
 * and references.
 */
package com.torbevel.pad.download_vido.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.torbevel.pad.R;
import com.torbevel.pad.download_vido.adapter.DownLoadAdapter;
import com.torbevel.pad.download_vido.bean.VideoData;
import com.torbevel.pad.download_vido.bean.VideoInfo;
import com.torbevel.pad.download_vido.bean.VidoInfoSave;
import com.torbevel.pad.download_vido.utils.DbHelper;
import com.torbevel.pad.download_vido.utils.NetDownUtils;
import com.torbevel.pad.download_vido.utils.NetDownUtils.OnSetViewListener;
import com.torbevel.pad.ui.fragment.BaseCatogoryFragment;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.vido_show.activity.VidoShowActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 下载专区
 *
 */
public class DownLoadFragment extends BaseCatogoryFragment implements OnItemClickListener
{
	/**
	 * Used only by loadData to parse the server reply into VideoData; set in onCreateView and
	 * nulled in onDestroy.
	 */
	Gson gson;
	private ListView downListView;
	/**
	 * Holds list as its shown items and gets newInfos through setAllInfo; changes to list are
	 * followed by notifyDataSetChanged so the ListView redraws.
	 */
	DownLoadAdapter adapter;
	/**
	 * Holds the items on screen: rows restored by loadDb plus unplayed picks from setListFromNet.
	 * Tap positions and the player's returned position both index into it.
	 */
	List<VideoInfo> list;
	private FragmentActivity activity;
	/**
	 * Built around the adapter in onCreateView and unregistered through context in onDestroy.
	 */
	private NetworkConnectChangedReceiver receiver;
	/**
	 * The zhanwei image is hidden once list has items; setListFromNet shows it again when list
	 * ends up empty.
	 */
	private ImageView zhanwei;
	private Context context = null;
	/**
	 * Must be set before loadDb, saveDb, saveDbTable or updata run, since each of them uses it
	 * without a null check.
	 */
	private DbUtils db = null;
	/**
	 * Set by onActivityResult on a return with result 999 and cleared by the next onResume, so the
	 * browse-count update runs once per return.
	 */
	private boolean isResult;
	/** 播放页面返回的position **/
	int resultPosition;
	
	/**
	 * When true, onResume only adopts a larger server count and never adds one on its own.
	 */
	boolean isFirstPlay;
	/** 存储从服务器获取及数据库中缓存的资源 **/
	private List<VideoInfo> newInfos = new LinkedList<VideoInfo>();

	/**
	 * Appends the item and then re-sorts the whole of newInfos by publish time, oldest first, so
	 * each call costs a full sort; for example, times 30, 10 and 20 come out as 10, 20, 30.
	 */
	public void addNewInfos(VideoInfo videoInfo)
	{
		/**将收到的资源放入List中**/
		newInfos.add(videoInfo);
		/**将List按发布时间升序排序**/
		Collections.sort(newInfos, new Comparator<VideoInfo>()
		{

			@Override
			public int compare(VideoInfo lhs, VideoInfo rhs)
			{
				// For lhs 20 and rhs 10 the difference is positive, so 1 places lhs after rhs.
				return ((lhs.getPublishTime() - rhs.getPublishTime()) > 0) ? 1
						: -1;
			}
		});
	}

	public void refrsh()
	{

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This only asks the runtime for a collection, which it may ignore.
		System.gc();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_down_load, container, false);
		// db is fetched before loadDb runs below, because loadDb reads both tables through it.
		db = DbHelper.getInstance(getActivity()).getDb();
		zhanwei = (ImageView) v.findViewById(R.id.zhanwei);
		activity = getActivity();
		gson = new Gson();
		context = getActivity();
		// Each new view starts with a fresh empty list, which loadDb then fills from the saved
		// rows.
		list = new LinkedList<VideoInfo>();
		adapter = new DownLoadAdapter(context, list);
		adapter.setZhanwei(zhanwei);
		adapter.setActivity(activity);
		downListView = (ListView) v.findViewById(R.id.downList);
		downListView.setAdapter(adapter);
		downListView.setOnItemClickListener(this);

		// The cache is loaded first so that setListFromNet can compare server ids against what
		// newInfos and list already hold.
		loadDb();// 从本地数据库获取数据
		if (NetWorkHelper.isNetworkConnected(UIUtils.getAppContext()))
		{ // 网络可用的时候进行网络请求
			loadDataUtils("0", "50");
		} else
		{
			// loadDb itself never calls notifyDataSetChanged, so the offline path does it here to
			// show the restored rows.
			adapter.notifyDataSetChanged();
		}

		// 注册接收网络变化广播的receiver
		IntentFilter filter = new IntentFilter();
		// Wi-Fi state, Wi-Fi enable and general connectivity changes all reach the same receiver,
		// which holds the adapter.
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver of an earlier view of this fragment is replaced, so only one stays
		// registered.
		if (receiver != null)
			this.getActivity().unregisterReceiver(receiver);
		receiver = new NetworkConnectChangedReceiver(adapter);
		// It is registered on the activity, which is the same object as context, so onDestroy can
		// unregister it through context.
		this.getActivity().registerReceiver(receiver, filter);
		return v;
	}

	@Override
	public boolean getState()
	{
		return false;
	}

	@Override
	public void saveChannel()
	{

	}

	@Override
	public void showOrHideChannel()
	{

	}

	@Override
	// 下载完成的视频跳转到播放界面播放视频
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The adapter's item decides whether a tap plays; a tap on an unfinished item does
		// nothing.
		VideoInfo videoInfo = (VideoInfo) adapter.getItem(position);
		boolean downFinished = videoInfo.isDownLoadFinished();
		if (downFinished)// 下载完成的视频播放
		{
			playVideo(position);
		}
	}

	// 跳转到播放界面
	private void playVideo(int i)
	{
		// getListInfo is indexed by the same position as getItem. An item in the deleting state is
		// not played; it is reset to show its delete controls instead.
		VideoInfo item = (VideoInfo) adapter.getListInfo().get(i);
		if (!item.isdeleting())
		{
			LogUtils.log("Debug_downadapter", "id:" + item.getId());
			Intent intent = new Intent(getActivity(), VidoShowActivity.class);
			VideoInfo info = (VideoInfo) adapter.getItem(i);
			String loaclPath = info.getDefaultUrl();
			LogUtils.log("Debug_playVideo", "" + info);
			LogUtils.log("Debug_playVideo", "" + adapter.getListInfo());
			if (loaclPath != null)
			{
				// Only the last path segment is passed; for "/a/b/c.mp4" the split gives four
				// pieces and getFileName returns "c.mp4".
				intent.putExtra("file", getFileName(loaclPath));
				intent.putExtra("positon", i);
				intent.putExtra("title", info.getTitle());
				intent.putExtra("id", info.getId() + "");
			}
			// Request code 110 is the one onActivityResult checks. If the path is null, the
			// activity still starts, but without any extras.
			startActivityForResult(intent, 110);// 用于判断浏览量用
		} else
		{
			// Clearing isdeleting and setting delShow and delThreadShow puts the row back to its
			// non-deleting display, the same reset onDestroyView applies.
			item.setDelShow(true);
			item.setIsdeleting(false);
			item.setDelThreadShow(true);
			adapter.getListInfo().set(i, item);
			adapter.notifyDataSetChanged();
		}
	}

	// 修改浏览量
	private void updateData(VideoInfo info)
	{
		// Adds one to the count in memory and writes only the browsesCount column of rows with a
		// matching id. On a DbException the trace is printed, and the increase stays in memory
		// only.
		if (info != null)
		{
			String id = info.getId();
			int browsesCount = info.getBrowsesCount();
			info.setBrowsesCount(browsesCount + 1);
			// 修改数据库中的浏览量
			try
			{
				WhereBuilder b = WhereBuilder.b("id", "=", id);
				db.update(info, b, "browsesCount");
			} catch (DbException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		LogUtils.log("Debug_Browse", "onResume");
		if (isResult)
		{
			isResult = false;
			// resultPosition comes from the player's result and indexes list, so list must still
			// hold that many items when the fragment resumes.
			final VideoInfo info = list.get(resultPosition);
			LogUtils.log("Debug_Browse", "info:" + info.toString());
			if (NetWorkHelper.isNetworkConnected(UIUtils.getAppContext()))// 有网络的时候 同步服务器上的浏览量
			{
				LogUtils.log("Debug_Browse", "NetWorkHelper:");
				String id = info.getId();
				if (id != null)
				{
					// 获取服务器上的浏览量 并更新
					LogUtils.log(
							"Debug_Browse",
							"info.getId():"
									+ info.getId()
									+ "url:http://mobile.shortvideo.example/v1/api/stat/browses/count");
					final String fmID = id;
					final String url = "http://mobile.shortvideo.example/v1/api/stat/browses/count?resourceId="
							+ fmID + "&resourceType=shortvideo";
					// Volley delivers both listeners on the main thread, so they can change list
					// and the adapter directly.
					StringRequest request = new StringRequest(
							com.android.volley.Request.Method.GET, url,
							new Listener<String>()
							{

								@Override
								public void onResponse(String result)
								{
									LogUtils.log("Debug_Browse",
											"onResponse:" + result);
									if (result != null)
									{
										LogUtils.log("Debug_Browse",
												"onResponse:" + result);
										try
										{
											// 解析json完成对用户浏览量的更新
											JSONObject jo = new JSONObject(
													result);
											int res_code = jo
													.getInt("res_code");
											// Only res_code 72047 reads a count from datas; any
											// other code takes the same path as a failed request
											// and adds one unless this was a first play.
											if (res_code == 72047)
											{
												VideoInfo video = list
														.get(resultPosition);
												// 服务器返回的浏览量
												int datas = jo.getInt("datas");
												// 现在video中的浏览量
												int browsesCount = video
														.getBrowsesCount();

												// With server 12 and local 9 the item takes 12. With
												// server 9 and local 9 it becomes 10, unless this
												// was a first play.
												if (datas > browsesCount)
												{
													video.setBrowsesCount(datas);

												} else if (!isFirstPlay)// 第一次初次播放的时候不自增浏览量
												{
													video.setBrowsesCount(browsesCount + 1);
												}
												// The new count lives only in list; it reaches
												// storage when onDestroyView copies list into the
												// VidoInfoSave table.
												list.set(resultPosition, video);
												adapter.notifyDataSetChanged();
											} else
											// 用户浏览量不需要同步
											{
												if (!isFirstPlay)// 第一次初次播放的时候不自增浏览量
												{
													VideoInfo video = list
															.get(resultPosition);
													video.setBrowsesCount(video.getBrowsesCount() + 1);

													list.set(resultPosition,
															video);
													adapter.notifyDataSetChanged();
												}
											}
										} catch (JSONException e)
										{
											e.printStackTrace();
										}

									}
								}
							}, new ErrorListener()
							{

								@Override
								public void onErrorResponse(VolleyError error)
								{
									LogUtils.log("Debug_Browse",
											"VolleyError:" + error.toString());
									if (!isFirstPlay)// 第一次初次播放的时候不自增浏览量
									{
										VideoInfo video = list
												.get(resultPosition);
										video.setBrowsesCount(video.getBrowsesCount() + 1);
										list.set(resultPosition, video);
										adapter.notifyDataSetChanged();
									}
								}
							});
					if (request != null)
					{
						// The request is tagged with this fragment so that
						// RequestManager.cancelAll(this) in onDestroy can drop it.
						RequestManager.addToRequestQueue(request, this);
					}
				}
			} else
			// 没网络
			{
				if (!isFirstPlay)// 第一次初次播放的时候不自增浏览量
				{
					final VideoInfo video = list.get(resultPosition);
					video.setBrowsesCount(video.getBrowsesCount() + 1);
					list.set(resultPosition, video);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.log("Debug_Browse", "onActivityResult");
		// Only request 110 with result 999 is handled; the returned "position" extra defaults to 0
		// when absent.
		if (requestCode == 110 && resultCode == 999)
		{

			int positionGet = data.getIntExtra("position", 0);
			VideoInfo info = list.get(positionGet);
			// Android calls onActivityResult before onResume when the fragment returns, so these
			// two fields are ready for onResume.
			resultPosition = positionGet;
			isResult = true;
			LogUtils.log("Debug_Browse",
					"isDelThreadShow:" + info.isDelThreadShow());
			// isFirstPlay is true when the item had no delThreadShow set before this return.
			// The flag is then forced on, so every later return from this item counts as a repeat
			// play.
			if (info.isDelThreadShow())
			{
				isFirstPlay = false;
			} else
			{
				isFirstPlay = true;
			}
			info.setDelThreadShow(true);
			list.set(positionGet, info);
			adapter.notifyDataSetChanged();
		}
		LogUtils.log("Debug_onActivityResult", "requestCode:" + requestCode
				+ "|resultCode:" + resultCode + "listSize:" + list.size());

	}

	/**
	 * Runs two passes: first it restores the on-screen items from VidoInfoSave, then it merges the
	 * VideoInfo table into newInfos and gives the pool to the adapter. Each pass has its own try,
	 * so a failure in the first pass does not stop the second.
	 */
	public void loadDb()
	{
		try
		{
			// 本地缓存数据库读取
			List<VidoInfoSave> findAll = db.findAll(VidoInfoSave.class);
			LogUtils.log("Debug_DownLoadFragment", "loadDb:VidoInfoSave"
					+ findAll);
			if (findAll != null)
			{
				final int length = findAll.size();
				final int MAX_COUNT = 2;
				// MAX_COUNT 2 with <= lets i take 0, 1 and 2. At most three rows are read, so with
				// five saved rows only the first three in findAll's order come back.
				for (int i = 0; i < length && i <= MAX_COUNT; i++)// 只读取数据库中前三条数据
				{
					VidoInfoSave vidoInfo = findAll.get(i);
					VideoInfo info = new VideoInfo();
					info.setId(vidoInfo.getId());
					info.setDownLoadFinished(vidoInfo.isDownLoadFinished());
					info.setAuthor(vidoInfo.getAuthor());
					info.setDefaultUrl(vidoInfo.getDefaultUrl());
					info.setDigest(vidoInfo.getDigest());
					info.setImg(vidoInfo.getImg());
					info.setInitRating(vidoInfo.getInitRating());
					info.setIsPlayed(vidoInfo.isPlayed());
					info.setPercent(vidoInfo.getPercent());
					info.setPublishTime(vidoInfo.getPublishTime());
					info.setSource(vidoInfo.getSource());
					info.setSourceUrl(vidoInfo.getSourceUrl());
					info.setTitle(vidoInfo.getTitle());
					info.setType(vidoInfo.getType());
					info.setDelShow(vidoInfo.isDelShow());
					info.setDelThreadShow(vidoInfo.isDelThreadShow());
					info.setIsdeleting(vidoInfo.isdeleting());
					info.setBrowsesCount(vidoInfo.getBrowsesCount());
					if (vidoInfo.getShareURL() != null)
					{
						info.setShareURL(vidoInfo.getShareURL());
					}
					// Overwriting by index stops list from growing with duplicates when loadDb
					// runs on a list that already holds items.
					if (list.size() > i)
					{
						list.set(i, info);
					} else
					{
						list.add(info);
					}
				}
			}
			// The placeholder is only hidden here and never shown again; setListFromNet handles
			// showing it.
			if (list != null && list.size() > 0)
			{
				zhanwei.setVisibility(View.GONE);
			}
		} catch (Exception e)
		{
			LogUtils.log("Debug_DownLoadFragment", "Exception" + e);
			e.printStackTrace();
		}
		LogUtils.log("Debug_DownLoadFragment", "loadDb" + list);

		try
		{
			// This pass reads the VideoInfo table, where saveDb stored server items, so items
			// fetched in earlier sessions come back into newInfos.
			List<VideoInfo> findAll = db.findAll(VideoInfo.class);
			if (findAll != null && newInfos != null)
			{
				int size = findAll.size();
				for (int i = 0; i < size; i++)// 存储数据库中记录到newInfos
				{
					int same = -1;
					boolean isPla = false;
					VideoInfo aInfo = findAll.get(i);
					String id = aInfo.getId();
					boolean isplay = aInfo.isPlayed();
					for (int j = 0; j < newInfos.size(); j++)// 将数据库中已经存在newinfos中的数据替换掉
																// 不存在则添加到List后边
					{
						VideoInfo newinfo = newInfos.get(j);
						String newId = newinfo.getId();
						boolean isPlay = newinfo.isPlayed();
						// A row whose id is already in newInfos replaces that entry, and it counts
						// as played if either copy was played; for example, table false and
						// newInfos true gives true. Rows with a null id never match and are
						// appended.
						if (id != null && newId != null && id.equals(newId))
						{
							same = j;
							if (isPlay)
							{
								isPla = true;
							}
							break;
						}
					}

					if (same == -1)
					{
						// Appended rows are not sorted, unlike the entries added through
						// addNewInfos.
						newInfos.add(aInfo);
					} else
					{
						aInfo.setIsPlayed(isPla ? true : isplay);
						newInfos.set(same, aInfo);
					}
				}
			}
			adapter.setAllInfo(newInfos);
		} catch (DbException e)
		{
			e.printStackTrace();
		}
		LogUtils.log("Debug_DownLoadFragment", "loadDb" + newInfos);
	}

	/**
	 * Does nothing when NetDownUtils.getInstance() returns null. Otherwise it passes start and
	 * amount on as given, and the items from the callback go to setListFromNet.
	 */
	public void loadDataUtils(final String start, final String amount)
	{
		if (NetDownUtils.getInstance() != null)
		{
			NetDownUtils
					.loadDownListData(start, amount, new OnSetViewListener()
					{
						@Override
						public void setViewFromNet(List<VideoInfo> videoInfos)
						{
							setListFromNet(videoInfos);
						}
					});
		}
	}

	// 网络下载数据更新
	public void loadData(String pageStart, String pageNum)
	{
		// Builds the list query from the two strings and parses the reply with Gson into
		// VideoData. A reply that fails to parse is only logged. A null datas list still reaches
		// setListFromNet, which then only redraws.
		final String url = "http://mobile.shortvideo.example/v1/api/shortvideo/list?start="
				+ pageStart
				+ "&amount="
				+ pageNum;
		StringRequest request = new StringRequest(url, new Listener<String>()
		{
			@Override
			public void onResponse(String arg0)
			{
				LogUtils.log("Debug_DownLoadFragment", "onResponse" + arg0);
				if (arg0 != null)
				{
					try
					{
						VideoData videoData = gson.fromJson(arg0,
								new TypeToken<VideoData>()
								{
								}.getType());
						List<VideoInfo> videoInfos = videoData.getDatas();
						setListFromNet(videoInfos);
					} catch (Exception e)
					{
						LogUtils.log("Debug_DownLoadFragment", "Exception" + e);
					}
				}
			}
		}, new ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError arg0)
			{
				LogUtils.log("Debug_DownLoadFragment", "onErrorResponse" + arg0);
			}
		});
		if (request != null)
		{
			RequestManager.getRequestQueue().add(request);
		}

	}

	final void setListFromNet(List<VideoInfo> videoInfos)
	{
		// After onDestroy has nulled these fields, a reply that arrives late returns here without
		// touching the view.
		if (adapter == null || list == null || zhanwei == null)
		{
			return;
		}
		if (videoInfos != null)
		{
			int uploadSize = videoInfos.size();
			for (int i = 0; i < uploadSize; i++)
			{
				VideoInfo info = videoInfos.get(i);
				String newId = info.getId();
				int sameInUnDown = -1;
				// 将下载列表中的数据与网络刷下来的数据判断是否存在 或缓存的数据判断是否存在
				for (int j = 0; j < newInfos.size(); j++)
				{
					VideoInfo newinfo = newInfos.get(j);
					String id = newinfo.getId();
					// A server item whose id is already in newInfos is skipped, so a repeated
					// fetch adds no duplicates and rewrites no rows. An item with a null id never
					// matches and is always added.
					if (newId != null && id != null && newId.equals(id))
					{
						sameInUnDown = 1;
						break;
					}
				}
				if (sameInUnDown == -1)// 服务器获取的数据列表和本地未下载列表中没有重复的item
				{
					newInfos.add(info);
					// Each new item is also stored in the VideoInfo table, from which the next
					// loadDb merges it back into newInfos.
					saveDb(info);
				}
			}
		}
		adapter.setAllInfo(newInfos);
		if (newInfos != null && newInfos.size() > 0)
		{
			if (list.size() > 0)
			{
				for (int i = 0; i < list.size(); i++)// 下载列表中的是否需要替换
				{
					// For each played item in list, the first unplayed newInfos entry not yet
					// shown takes its place at index i.
					if (list.get(i).isPlayed())// 下载列表中的item已播放
					{
						for (int j = 0; j < newInfos.size(); j++)
						{
							VideoInfo info = newInfos.get(j);
							if (!info.isPlayed())
							{
								int mark = -1;
								for (int j2 = 0; j2 < list.size(); j2++)
								{
									VideoInfo listinfo = list.get(j2);
									String ids = info.getId();
									String litIds = listinfo.getId();
									if (ids != null && litIds != null
											&& ids.equals(litIds))
									{
										mark = 1;
										break;
									}
								}
								if (mark == -1)// 当前列表中没有该未播放的item
								{
									LogUtils.log("Debug_DownLoadFragment",
											"mark:" + mark + list);
									// Example: list is [A, B] with A played, and newInfos is [A,
									// B, C] with B and C unplayed. B is already in list, so C
									// replaces A at index 0.
									list.set(i, info);
									break;
								}
							}
						}
					}
				}
			} else
			// 下载列表长度为0 显示前三条未播放的数据
			{
				// Example: with newInfos [P, U1, U2, U3, U4] where only P is played, P is passed
				// over and list becomes [U1, U2, U3].
				for (int i = 0; i < newInfos.size(); i++)
				{
					VideoInfo info = newInfos.get(i);
					if (!info.isPlayed())
					{
						list.add(info);
					}
					if (list.size() >= 3)
					{
						break;
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
		LogUtils.log("Debug_DownLoadFragment", "onResponse:list" + list);
		LogUtils.log("Debug_DownLoadFragment", "onResponse:newInfos"
				+ newInfos);
		// The placeholder follows the final size of list, so an empty result shows it even after
		// loadDb hid it.
		if (list != null && list.size() > 0)
		{
			zhanwei.setVisibility(View.GONE);
		} else
		{
			zhanwei.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		LogUtils.log("Debug_DownLoadFragment", "onSaveInstanceState"
				+ outState);
	}

	/**
	 * Returns null for a null path, and for a path without a separator, because split then gives a
	 * single piece; a trailing "/" also leaves one piece, as split drops empty trailing parts.
	 */
	private String getFileName(String path)
	{
		String[] split = null;
		String name = null;
		if (path != null)
		{
			split = path.split("/");
			if (split != null && split.length > 1)
			{
				name = split[split.length - 1];
			}
		}
		return name;
	}
	/**
	 * Any exception is logged to both logs and swallowed. A failed save leaves the item in
	 * newInfos but not in the table, so the next loadDb won't restore it.
	 */
	public void saveDb(VideoInfo videoInfo)
	{
			try
			{
				db.save(videoInfo);
			} catch (Exception e)
			{
				LogUtils.log("Debug_DownLoadFragment", "saveDb" + e);
				Log.e("Debug_DownLoadFragment", "saveDb" + e.getMessage());
			}
	}
	/**
	 * Behaves like saveDb but writes to the VidoInfoSave table, and it is called once per item by
	 * onDestroyView.
	 */
	public void saveDbTable(VidoInfoSave vidoInfoSave)
	{
			try
			{
				db.save(vidoInfoSave);
			} catch (Exception e)
			{
				LogUtils.log("Debug_DownLoadFragment", "saveDb" + e);
				Log.e("Debug_DownLoadFragment", "saveDb" + e.getMessage());
			}
	}

	/**
	 * Builds a VideoInfo holding only the id and a played flag of true, then writes just the
	 * isPlayed column of rows whose id matches.
	 */
	public void updata(String id, boolean isPlayed)
	{
		VideoInfo info = new VideoInfo();
		info.setId(id);
		info.setIsPlayed(true);
		try
		{
			// 根据id更新数据库
			WhereBuilder b = WhereBuilder.b("id", "=", id);
			db.update(info, b, "isPlayed");
		} catch (DbException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (list != null)
		{
			// Items caught mid-delete are reset to the non-deleting display before they are saved,
			// so the next view does not reopen in that state.
			for (int i = 0; i < list.size(); i++)
			{
				VideoInfo info = list.get(i);
				if (info.isdeleting())
				{
					info.setDelShow(true);
					info.setIsdeleting(false);
					info.setDelThreadShow(true);
					list.set(i, info);
					LogUtils.log("Debug_DownLoadFragment", "isdeleting" + info);
				}
			}
		}
		LogUtils.log("Debug_DownLoadFragment", "onDestroyView");
		try
		{
			// The table is cleared first so it ends up holding the current list, which loadDb
			// reads back on the next view. If deleteAll fails, the old rows stay and the current
			// ones are added after them.
			db.deleteAll(VidoInfoSave.class);
		} catch (DbException e)
		{
			e.printStackTrace();
		}
		for (int i = 0; i < list.size(); i++)
		{
			VideoInfo info = list.get(i);
			VidoInfoSave vidoInfo = new VidoInfoSave();
			vidoInfo.setId(info.getId());
			vidoInfo.setDownLoadFinished(info.isDownLoadFinished());
			vidoInfo.setAuthor(info.getAuthor());
			vidoInfo.setDefaultUrl(info.getDefaultUrl());
			vidoInfo.setDigest(info.getDigest());
			vidoInfo.setImg(info.getImg());
			vidoInfo.setInitRating(info.getInitRating());
			vidoInfo.setIsPlayed(info.isPlayed());
			vidoInfo.setPercent(info.getPercent());
			vidoInfo.setPublishTime(info.getPublishTime());
			vidoInfo.setSource(info.getSource());
			vidoInfo.setSourceUrl(info.getSourceUrl());
			vidoInfo.setTitle(info.getTitle());
			vidoInfo.setType(info.getType());
			vidoInfo.setDelThreadShow(info.isDelThreadShow());
			vidoInfo.setDelShow(info.isDelShow());
			vidoInfo.setIsdeleting(info.isdeleting());
			vidoInfo.setBrowsesCount(info.getBrowsesCount());
			if (info.getShareURL() != null)
			{
				vidoInfo.setShareURL(info.getShareURL());
			}
			saveDbTable(vidoInfo);
			LogUtils.log("Debug_DownLoadFragment", "" + vidoInfo);
		}
	}

	/**
	 * Runs after onDestroyView, whose save has by then already used db, list and adapter. Only
	 * after that does it release the receiver, the tagged requests and its references.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// This runs after onDestroyView; only the receiver of the last onCreateView is still
		// registered.
		context.unregisterReceiver(receiver);
		// A browse count still on its way is dropped, as list and adapter go below.
		RequestManager.cancelAll(this);
		context = null;
		if (downListView != null)
		{
			downListView = null;
		}
		if (list != null)
		{
			list.clear();
			// With list nulled, a setListFromNet call that arrives later returns at its first
			// check.
			list = null;
		}
		adapter = null;
		gson = null;
		activity = null;
		db = null;
		receiver = null;
		zhanwei = null;
		// Like the call in onCreate, this only requests a collection, which the runtime may
		// ignore.
		System.gc();
	}
}
