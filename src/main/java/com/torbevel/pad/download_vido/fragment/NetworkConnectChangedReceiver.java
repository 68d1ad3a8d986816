/*
 * Pauses or resumes the adapter's downloads as connectivity changes. It remembers from the Wi-Fi
 * network-state broadcast whether Wi-Fi is connected. On each connectivity broadcast it resumes
 * the handlers in DownLoadAdapter.httpList whose id matches a shown item when Wi-Fi is connected,
 * and otherwise pauses every handler in DownLoadAdapter.listDown; either way the adapter is
 * redrawn. The Wi-Fi on/off broadcast is only logged.
 */
package com.torbevel.pad.download_vido.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import com.lidroid.xutils.http.HttpHandler;
import com.torbevel.pad.download_vido.adapter.DownLoadAdapter;
import com.torbevel.pad.download_vido.bean.HttpDownBeans;
import com.torbevel.pad.download_vido.bean.VideoInfo;
import com.torbevel.pad.utils.LogUtils;

import java.io.File;
import java.util.List;

/**
 * 监听网络状态变化
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
	/**
	 * Supplies the shown items that decide which downloads resume, and is redrawn after each
	 * connectivity change.
	 */
	private DownLoadAdapter adapter;
	private String TAG = "Debug_DownLoad";
	/**
	 * Last Wi-Fi state seen from NETWORK_STATE_CHANGED_ACTION; it starts false, so nothing resumes
	 * until that broadcast reports CONNECTED.
	 */
	private boolean isConnected=false;

	public NetworkConnectChangedReceiver(DownLoadAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The three branches are separate ifs, but an intent carries one action, so only one runs.
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			// 这个监听wifi的打开与关闭，与wifi的连接无关
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			LogUtils.log(TAG, "wifiState" + wifiState);
			// Every case only breaks, so this branch does nothing beyond the log.
			switch (wifiState) {
			case WifiManager.WIFI_STATE_DISABLED:
				break;
			case WifiManager.WIFI_STATE_DISABLING:
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				break;
			case WifiManager.WIFI_STATE_ENABLING:
				break;
			}
		}

		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			// 这个监听wifi的连接状态即是否连上了一个有效无线路由，当上边广播的状态是WifiManager.WIFI_STATE_DISABLING，和WIFI_STATE_DISABLED的时候，根本不会接到这个广播。
			// 在上边广播接到广播是WifiManager.WIFI_STATE_ENABLED状态的同时也会接到这个广播，当然刚打开wifi肯定还没有连接到有效的无线
			Parcelable parcelableExtra = intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// A missing extra leaves the previous isConnected value unchanged.
			if (null != parcelableExtra) {
				// 获取联网状态的NetworkInfo对象
				NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
				// 获取的State对象则代表着连接成功与否等状态
				NetworkInfo.State state = networkInfo.getState();
				// 判断网络是否已经连接
				boolean isConnected = state == NetworkInfo.State.CONNECTED;
				Log.e("Debug_Wifi", "isConnected" + isConnected);
				// Kept for the CONNECTIVITY_ACTION branch, which needs both this flag and the
				// manager's Wi-Fi info.
				this.isConnected = isConnected;
			}
		}

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))// 监听网络状况改变
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo active_3g = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo active_wifi = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// getNetworkInfo returns null on devices without that network type, so each result is
			// checked for null before use.
			LogUtils.log(TAG, "网络状态改变:" + (active_wifi != null && active_wifi.isConnected())
					+  "isConnected:" + isConnected + " 3g:"
					+ (active_3g != null && active_3g.isConnected()));
			// Resuming needs both signals; e.g. mobile data only, or Wi-Fi reported by the manager
			// before the Wi-Fi broadcast arrives, takes the pause path.
			if (isConnected&&active_wifi != null&&active_wifi.isConnected()) {
				// 如果是wifi连通直接下载
				if (DownLoadAdapter.httpList != null) {
					List<HttpDownBeans> httpList = DownLoadAdapter.httpList;
					// A handler is resumed once for each shown item with its id; null ids never
					// match, and handlers for items not in the list are left as they are.
					for (int i = 0; i < httpList.size(); i++) {
						String id = httpList.get(i).getId();// 正在下载的ID
						HttpHandler<File> down = httpList.get(i).getDown();
						List<VideoInfo> list = adapter.getListInfo();
						if (list != null) {
							for (int j = 0; j < list.size(); j++) {
								String id2 = list.get(j).getId();
								if (id != null && id2 != null
										&& id.equals(id2)) {
									down.resume();
								}
							}
						}

					}
				}
				adapter.notifyDataSetChanged();
			} else {
				// 暂停任务
				if (DownLoadAdapter.listDown != null) {
					List<HttpHandler<File>> listDown = DownLoadAdapter.listDown;
					for (int i = 0; i < listDown.size(); i++) {
						HttpHandler<File> temp = (HttpHandler<File>) listDown
								.get(i);
						temp.pause();
					}
				}
				adapter.notifyDataSetChanged();
			}
			// The network-info extra is read here only for logging; the state checks below take no
			// action.
			NetworkInfo info = (NetworkInfo) intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (info != null) {
				Log.e(TAG, "info.getTypeName():" + info.getTypeName()
						+ "|getSubtypeName():" + info.getSubtypeName()
						+ "|getState():" + info.getState()
						+ "|getDetailedState():" + info.getExtraInfo()
						+ "|getType():" + info.getType());
				if (NetworkInfo.State.CONNECTED == info.getState()) {
				} else if (ConnectivityManager.TYPE_WIFI == info.getType()) {
					if (NetworkInfo.State.DISCONNECTING == info.getState()) {
						
					}
				}
			}

		}
	}

}
