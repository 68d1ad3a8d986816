/*
 * Downloads a game's APK with xUtils HttpUtils and reports its progress by broadcast.
 * onStartCommand reads the GameBean and package name from the starting intent and starts the
 * download into the download directory, naming the file after the title. It then registers the
 * returned handler in GameMainActivity's shared map under the package name. The callback
 * broadcasts Loading, Cancelled, Failure or Success on an action ending with that package name,
 * and failure and success also remove the map entry. Binding hands out this service instance
 * through LocalBinder.
 */
package com.torbevel.pad.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torbevel.pad.bean.GameBean;
import com.torbevel.pad.game.activity.GameMainActivity;
import com.torbevel.pad.utils.FileUtils;

import java.io.File;

public class DownloadService extends Service {
	public static final String TAG = "DownloadService";
	/**
	 * One binder for the service's lifetime, returned to every client from onBind.
	 */
	private IBinder binder = new LocalBinder();
	private HttpHandler<File> downloadHandler;
	private GameBean gameBean;

	public class LocalBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The starting intent must carry a GameBean extra; without it gameBean is null and the
		// download call below throws.
		gameBean = (GameBean) intent.getSerializableExtra("GameBean");
		final String packName = intent.getStringExtra("PackName");

		// Html.fromHtml turns the title's markup into plain text for the file name, so "A&amp;B"
		// gives "A&B.apk".
		downloadHandler = new HttpUtils().download(gameBean.getDownloadUrl(),
				FileUtils.getDownloadDir() + Html.fromHtml(gameBean.getTitle())
						+ ".apk", new RequestCallBack<File>() {
					// Sent as a copy each time: this intent changes state again while earlier
					// broadcasts may still wait for delivery.
					Intent intent = new Intent(
							"com.torbevel.pad.game.adapter.GameListAdapter:"
									+ packName);

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						intent.putExtra("State", "Loading");
						// The product is taken in long before the cast: with current 512 of total
						// 2048 it gives 100*512/2048 = 25.
						intent.putExtra("Progress", (int) (100L * current / total));
						sendBroadcast(new Intent(intent));
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						intent.putExtra("State", "Cancelled");
						sendBroadcast(new Intent(intent));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						GameMainActivity.getDownloadHandlers().remove(packName);
						intent.putExtra("State", "Failure");
						sendBroadcast(new Intent(intent));
					}

					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						GameMainActivity.getDownloadHandlers().remove(packName);
						intent.putExtra("State", "Success");
						sendBroadcast(new Intent(intent));
					}
				});
		// Kept where GameMainActivity finds the running downloads (to confirm leaving, and cancel).
		GameMainActivity.getDownloadHandlers().put(packName, downloadHandler);
		// START_NOT_STICKY means the system won't recreate the service to resume a download if the
		// process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "onUnbind");
		// Returning true asks the system to call onRebind when clients bind again after all have
		// unbound.
		return true;
	}

}
