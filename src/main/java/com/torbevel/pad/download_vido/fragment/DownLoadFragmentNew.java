/*
 * Shows a short list of at most three downloadable videos. It rebuilds that list from a saved
 * snapshot table and a larger table of all known videos, then tops it up from the network. Two
 * lists are kept: list, handed to the adapter and drawn in the ListView, and newInfos, the pool of
 * every known video. Network results whose id is not yet in the pool are added and saved, and
 * played rows in list are swapped for unplayed pool entries not already shown. onCreateView must
 * run first, since it opens the database, builds the adapter and registers the receiver that gets
 * the same adapter; onDestroyView writes list back to the snapshot table.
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
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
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
import com.torbevel.pad.ui.fragment.BaseCatogoryFragment;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.vido_show.activity.VidoShowActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 下载Fragment
 */
public class DownLoadFragmentNew extends BaseCatogoryFragment implements
		AdapterView.OnItemClickListener {
	private ListView downListView;
	private DownLoadAdapter adapter;
	private NetworkConnectChangedReceiver receiver;
	private ImageView zhanwei;
	private FragmentActivity activity;
	/**
	 * Used by loadData to parse the response body into VideoData.
	 */
	Gson gson;
	/**
	 * Rows the ListView draws; loadDb restores at most three into it, and setListFromNet fills it
	 * to at most three only when it is empty, otherwise keeping its size.
	 */
	private List<VideoInfo> list;
	/**
	 * Pool of every known video, merged by id from the VideoInfo table and network results;
	 * created once with the fragment and never cleared here, so each loadDb call merges into the
	 * same pool.
	 */
	private List<VideoInfo> newInfos = new LinkedList<VideoInfo>();
	private Context context = null;
	private DbUtils db = null;

	/**
	 * Appends the entry and re-sorts the whole pool so earlier publish times come first; e.g.
	 * times 200 then 100 end up ordered 100, 200.
	 */
	public void addNewInfos(VideoInfo info) {
		newInfos.add(info);
		Collections.sort(newInfos, new Comparator<VideoInfo>() {
			public int compare(VideoInfo o1, VideoInfo o2) {
				long s = o1.getPublishTime() - o2.getPublishTime();
				if (s > 0)
					return 1;
				else
					return -1;
			}
		});

	}

	public void refrsh() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a hint to the runtime to collect before the view is built.
		System.gc();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_down_load, container,
				false);
		// The database must be open before loadDb below, which reads both tables through it.
		db = DbHelper.getInstance(getActivity()).getDb();
		zhanwei = (ImageView) view.findViewById(R.id.zhanwei);
		activity = getActivity();
		gson = new Gson();
		context = getActivity();
		list = new LinkedList<VideoInfo>();
		adapter = new DownLoadAdapter(context, list);
		adapter.setZhanwei(zhanwei);
		adapter.setActivity(activity);
		downListView = (ListView) view.findViewById(R.id.downList);
		downListView.setAdapter(adapter);
		downListView.setOnItemClickListener(this);
		// Restores from the database first so saved rows appear even offline; the network load
		// then merges into the same lists.
		loadDb();
		if (NetWorkHelper.isNetworkConnected(UIUtils.getAppContext())) {
			// Asks for 50 entries from offset 0; results arrive through setListFromNet.
			loadDataUtils("0", "50");
		} else {
			adapter.notifyDataSetChanged();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); // 监听wifi的连接状态及其变化
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); // 监听wifi的打开与关闭，与wifi的连接无关
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered on the activity; onDestroy unregisters through context, which refers to the
		// same activity. The receiver of an earlier view of this fragment is replaced, so only
		// one stays registered.
		if (receiver != null)
			getActivity().unregisterReceiver(receiver);
		receiver = new NetworkConnectChangedReceiver(adapter);
		getActivity().registerReceiver(receiver, filter);

		return view;
	}

	@Override
	public void saveChannel() {
	}

	@Override
	public void showOrHideChannel() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only finished downloads react to a tap; other rows are ignored here.
		VideoInfo info = (VideoInfo) adapter.getItem(position);

		if (info.isDownLoadFinished()) {
			// 播放视频
			playVideo(position);
		}
	}

	/**
	 * 播放视频
	 */
	private void playVideo(int position) {
		// An entry that is mid-delete is not played; the tap instead resets its delete flags so
		// its delete controls show again.
		VideoInfo info = (VideoInfo) adapter.getListInfo().get(position);
		if (!info.isdeleting()) {
			Intent intent = new Intent(getActivity(), VidoShowActivity.class);
			VideoInfo video = (VideoInfo) adapter.getItem(position);
			String url = video.getDefaultUrl();
			LogUtils.log("Debug_playVideo", "" + video);
			LogUtils.log("Debug_playVideo", "" + adapter.getListInfo());

			if (url != null) {

				// Extras are added only when the entry has a URL; the player gets the last path
				// segment as file name, plus position and title.
				intent.putExtra("file", getFileName(url));
				intent.putExtra("positon", position);
				intent.putExtra("title", video.getTitle());
			}
			// Request code 110 is matched in onActivityResult.
			this.startActivityForResult(intent, 110);
		} else {
			info.setDelShow(true);
			info.setIsdeleting(false);
			info.setDelThreadShow(true);
			adapter.getListInfo().set(position, info);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 999 from the player marks the returned position's delete control visible; a
		// missing position extra falls back to 0.
		if (110 == requestCode && 999 == resultCode) {
			int position = data.getIntExtra("position", 0);
			VideoInfo info = list.get(position);
			info.setDelThreadShow(true);
			list.set(position, info);
			adapter.notifyDataSetChanged();
		}
		LogUtils.log("Debug_onActivityResult", "requestCode:" + requestCode
				+ "|resultCode:" + resultCode);
	}

	/**
	 * Runs in two independent steps: restore the snapshot table into list, then merge the full
	 * VideoInfo table into newInfos. A failure in the first step is logged and does not stop the
	 * second.
	 */
	public void loadDb() {
		try {
			List<VidoInfoSave> dbList = db.findAll(VidoInfoSave.class);
			LogUtils.log("Debug_DownLoadFragment", "loadDb:VidoInfoSave"
					+ dbList);
			if (dbList != null) {
				// Uses at most three snapshot rows (i = 0, 1, 2); each overwrites slot i of list
				// if it exists, otherwise it is appended.
				for (int i = 0; i < dbList.size() && i <= 2; i++) {
					VidoInfoSave temp = dbList.get(i);
					VideoInfo info = new VideoInfo();
					info.setId(temp.getId());
					info.setDownLoadFinished(temp.isDownLoadFinished());
					info.setAuthor(temp.getAuthor());
					info.setDefaultUrl(temp.getDefaultUrl());
					info.setDigest(temp.getDigest());
					info.setImg(temp.getImg());
					info.setInitRating(temp.getInitRating());
					info.setIsPlayed(temp.isPlayed());
					info.setPercent(temp.getPercent());
					info.setPublishTime(temp.getPublishTime());
					info.setSource(temp.getSource());
					info.setSourceUrl(temp.getSourceUrl());
					info.setTitle(temp.getTitle());
					info.setType(temp.getType());
					info.setDelShow(temp.isDelShow());
					info.setDelThreadShow(temp.isDelThreadShow());
					info.setIsdeleting(temp.isdeleting());
					if (list.size() > i) {
						list.set(i, info);
					} else {
						list.add(info);
					}
				}
			}
			// Hides the placeholder once anything was restored; setListFromNet shows it again if
			// list ends up empty.
			if (list != null && list.size() > 0)
				zhanwei.setVisibility(View.GONE);

		} catch (Exception e) {
			LogUtils.log("Debug_DownLoadFragment", "Exception" + e);
			e.printStackTrace();
		}
		LogUtils.log("Debug_DownLoadFragment", "loadDb" + list);
		// 加载所用数据
		try {
			// Each stored row is matched to the pool by id: unmatched rows are appended, and a
			// matched row becomes played if either copy was played, e.g. stored false and pool
			// true gives true.
			List<VideoInfo> dbAllList = db.findAll(VideoInfo.class);
			if (dbAllList != null && newInfos != null)
				for (int i = 0; i < dbAllList.size(); i++) {
					int mark = -1;
					VideoInfo temp = dbAllList.get(i);
					String idDb = temp.getId();
					boolean isPlayed = temp.isPlayed();
					for (int j = 0; j < newInfos.size(); j++) {
						VideoInfo info = newInfos.get(j);
						String id = info.getId();
						boolean playedIsNew = info.isPlayed();
						if (idDb != null && id != null && idDb.equals(id)) {
							mark = 1;
							if (playedIsNew) {
								isPlayed = true;
							}
							break;
						}
					}
					if (mark == -1) {
						newInfos.add(temp);
					} else {
						temp.setIsPlayed(isPlayed);
						newInfos.set(i, temp);
					}
				}

			// The adapter gets the merged pool as its full info set, apart from the drawn list.
			adapter.setAllInfo(newInfos);
		} catch (DbException e) {
			e.printStackTrace();
		}
		LogUtils.log("Debug_DownLoadFragment", "loadDb" + newInfos);
	}

	/**
	 * Delegates fetching to NetDownUtils, whose callback feeds the same setListFromNet as
	 * loadData; nothing happens when no instance is available.
	 */
	public void loadDataUtils(String start, String amount) {
		NetDownUtils util = NetDownUtils.getInstance();
		if (util != null) {
			util.loadDownListData(start, amount,
					new NetDownUtils.OnSetViewListener() {

						public void setViewFromNet(List<VideoInfo> downList) {
							setListFromNet(downList);
						}

					});
		}

	}

	/**
	 * Puts start and amount into the query string and queues the request on the shared Volley
	 * queue; a parse failure or network error is only logged, leaving both lists unchanged.
	 */
	public void loadData(String start, String amount) {
		String url = "http://mobile.shortvideo.example/v1/api/shortvideo/list?" + "start="
				+ start + "&amount=" + amount;
		StringRequest sr = new StringRequest(url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						LogUtils.log("Debug_DownLoadFragment", "onResponse"
								+ response);
						if (response != null) {
							try {
								VideoData data = gson.fromJson(response,
										new TypeToken<VideoData>() {
										}.getType());
								List<VideoInfo> downList = data.getDatas();
								setListFromNet(downList);
							} catch (Exception e) {
								LogUtils.log("Debug_DownLoadFragment",
										"Exception" + e);
							}
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						LogUtils.log("Debug_DownLoadFragment", "onErrorResponse"
								+ error);
					}
				});
		if (sr != null)
			RequestManager.getRequestQueue().add(sr);
	}

	/**
	 * Returns early once onDestroy has nulled these fields, so a late network callback does
	 * nothing.
	 */
	final void setListFromNet(List<VideoInfo> downList) {
		if (adapter == null || list == null || zhanwei == null)
			return;
		if (downList != null) {
			// Any fetched entry whose id is not yet in the pool is added and saved to the
			// VideoInfo table; an entry with a null id never matches, so it is always added.
			for (int i = 0; i < downList.size(); i++) {
				int flag = -1;
				VideoInfo info = downList.get(i);
				String id2 = info.getId();
				for (int j = 0; j < newInfos.size(); j++) {
					VideoInfo infoTemp = newInfos.get(j);
					String id1 = infoTemp.getId();
					if (id2 != null && id1 != null && id2.equals(id1))
						flag = 1;
				}
				if (flag == -1) {
					newInfos.add(info);
					saveDb(info);
				}
			}
		}
		adapter.setAllInfo(newInfos);
		if (newInfos != null && newInfos.size() > 0) {
			// When list has rows, each played row is swapped for the first unplayed pool entry not
			// already in list; unplayed rows stay in place.
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					VideoInfo temp = list.get(i);
					boolean isPlayed = temp.isPlayed();
					if (isPlayed) {
						for (int j = 0; j < newInfos.size(); j++) {
							VideoInfo info = newInfos.get(j);
							if (!info.isPlayed()) {
								int mark = -1;
								for (int k = 0; k < list.size(); k++) {
									VideoInfo tmep = list.get(k);
									if (info.getId() != null
											&& tmep.getId() != null
											&& info.getId().equals(tmep.getId())) {
										mark = 1;
										break;
									}
								}
								if (mark == -1) {
									LogUtils.log("Debug_DownLoadFragment",
											"mark:-1" + list);
								} else {
									// Already shown, so try the next pool entry.
									continue;
								}
								// Writes into slot i, so the played entry at i is replaced once.
								list.set(i, info);
								break;
							}
						}
					}
				}
				// 开始更新list，可能出现list为空的情况，所以分开处理
			} else {
				// With an empty list, the first unplayed pool entries are taken in pool order, up
				// to three; e.g. pool [played, A, B, C, D] yields A, B, C.
				for (int i = 0; i < newInfos.size(); i++) {
					VideoInfo info = newInfos.get(i);
					if (!info.isPlayed()) {
						list.add(info);
						if (list.size() >= 3)
							break;
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
		LogUtils.log("Debug_DownLoadFragment", "onResponse:list" + list);
		LogUtils.log("Debug_DownLoadFragment", "onResponse:newInfos" + newInfos);
		// The placeholder image shows only when list ends up empty.
		if (list != null && list.size() > 0)
			zhanwei.setVisibility(View.GONE);
		else
			zhanwei.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean getState() {
		return false;
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtils.log("Debug_DownLoadFragment", "onSaveInstanceState"
				+ outState);
	}

	/**
	 * 文件名称
	 */
	private String getFileName(String path) {
		// Returns the text after the last '/', e.g. a/b/clip.mp4 gives clip.mp4; a path with no
		// '/' or a null path gives null.
		String name = null;
		if (path != null) {
			String[] str = path.split("/");
			if (str != null && str.length > 1)
				name = str[str.length - 1];
		}
		return name;
	}

	/**
	 * Any save failure is logged and swallowed, so the caller's loop goes on.
	 */
	public void saveDb(VideoInfo info) {
		try {
			db.save(info);
		} catch (Exception e) {
			LogUtils.log("Debug_DownLoadFragment", "saveDb" + e);
			Log.e("Debug_DownLoadFragment", "saveDb" + e.getMessage());
		}
	}

	/**
	 * Same as saveDb, for the snapshot rows written by onDestroyView.
	 */
	public void saveDbTable(VidoInfoSave info) {
		try {
			db.save(info);
		} catch (Exception e) {
			LogUtils.log("Debug_DownLoadFragment", "saveDb" + e);
			Log.e("Debug_DownLoadFragment", "saveDb" + e.getMessage());
		}
	}

	/**
	 * Marks the VideoInfo row with this id as played, writing only the isPlayed column.
	 */
	public void updata(String id, boolean paly) {
		// 更新数据库
		VideoInfo infoUpdate = new VideoInfo();
		infoUpdate.setId(id);
		infoUpdate.setIsPlayed(true);
		try {
			WhereBuilder builder = WhereBuilder.b("id", "=", id);
			db.update(infoUpdate, builder, "isPlayed");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets any entry left mid-delete so its delete controls show, then empties the snapshot
	 * table and refills it from list, so the next loadDb restores these rows.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		VideoInfo temp;
		for (int i = 0; list != null && i < list.size(); i++) {
			VideoInfo info = list.get(i);
			if (info.isdeleting()) {
				info.setDelShow(true);
				info.setIsdeleting(false);
				info.setDelThreadShow(true);
				list.set(i, info);
				LogUtils.log("Debug_DownLoadFragment", "isdeleting" + info);
			}
		}
		VidoInfoSave save;
		LogUtils.log("Debug_DownLoadFragment", "onDestroyView");
		try {
			// Clearing first keeps only the current rows in the table; if the delete fails, the
			// new rows are still appended.
			db.deleteAll(VidoInfoSave.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < list.size(); i++) {
			temp = list.get(i);
			save = new VidoInfoSave();
			save.setId(temp.getId());
			save.setDownLoadFinished(temp.isDownLoadFinished());
			save.setAuthor(temp.getAuthor());
			save.setDefaultUrl(temp.getDefaultUrl());
			save.setDigest(temp.getDigest());
			save.setImg(temp.getImg());
			save.setInitRating(temp.getInitRating());
			save.setIsPlayed(temp.isPlayed());
			save.setPercent(temp.getPercent());
			save.setPublishTime(temp.getPublishTime());
			save.setSource(temp.getSource());
			save.setSourceUrl(temp.getSourceUrl());
			save.setTitle(temp.getTitle());
			save.setType(temp.getType());

			save.setDelThreadShow(temp.isDelThreadShow());
			save.setDelShow(temp.isDelShow());
			save.setIsdeleting(temp.isdeleting());

			saveDbTable(save);
			LogUtils.log("Debug_DownLoadFragment", "" + save);
		}
	}

	/**
	 * Unregisters through the same activity the receiver was registered on, then drops references;
	 * setListFromNet checks adapter, list and zhanwei for null to cope with this.
	 */
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiver);
		context = null;
		if (downListView != null)
			downListView = null;
		if (list != null) {
			list.clear();
			list = null;
		}
		adapter = null;
		gson = null;
		activity = null;
		db = null;
		receiver = null;
		zhanwei = null;
		System.gc();
	}
}
