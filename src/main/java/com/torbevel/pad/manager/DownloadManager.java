/*
 * Tracks app downloads by app id in a process-wide singleton. Each download runs as a DownloadTask
 * on the shared three-thread pool, and state and progress go out to registered observers. The
 * synchronized public methods move a DownloadInfo through IDLE, WAITING, DOWNLOADING, PAUSED,
 * FINISHED and ERROR. downloadTasks holds each id's task from start until the task ends or is
 * stopped. Pausing only changes the state, which the copy loop checks after every read; a later
 * start appends to the partial file when its length still matches the recorded size.
 */
package com.torbevel.pad.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.torbevel.pad.bean.AppInfo;
import com.torbevel.pad.bean.DownloadInfo;
import com.torbevel.pad.utils.HttpHelper;
import com.torbevel.pad.utils.IOUtils;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
	/**
	 * Download states stored in DownloadInfo. startDownload only starts a task from IDLE, PAUSED
	 * or ERROR.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_WAITING = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_FINISHED = 4;
	public static final int STATE_ERROR = 5;

	/**
	 * Keyed by app id and kept after a task ends, so a paused or failed download can restart from
	 * its recorded size.
	 */
	private Map<Long, DownloadInfo> downloadInfos = new ConcurrentHashMap<Long, DownloadInfo>();
	/**
	 * Guarded by synchronizing on the list itself instead of on the manager.
	 */
	private List<DownloadObserver> observers = new ArrayList<DownloadObserver>();
	private Map<Long, DownloadTask> downloadTasks = new ConcurrentHashMap<Long, DownloadTask>();
	private static DownloadManager instance;

	private DownloadManager() {

	}

	/**
	 * Synchronized lazy creation, so concurrent first calls still share one instance.
	 */
	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * Registering the same observer twice has no effect.
	 */
	public void registerObserver(DownloadObserver observer) {
		synchronized (observers) {
			if (!observers.contains(observer)) {
				observers.add(observer);
			}
		}
	}

	public void unregisterObserver(DownloadObserver observer) {
		synchronized (observers) {
			if (observers.contains(observer)) {
				observers.remove(observer);
			}
		}
	}

	public void notifyStateChanged(DownloadInfo downloadInfo) {
		synchronized (observers) {
			// Callbacks run on the thread that reports the change, which is a pool thread for task
			// updates, and they run while the observer lock is held.
			for (DownloadObserver observer : observers) {
				observer.onStateChanged(downloadInfo);
			}
		}
	}

	public void notifyProgressChanged(DownloadInfo downloadInfo) {
		synchronized (observers) {
			for (DownloadObserver observer : observers) {
				observer.onProgressChanged(downloadInfo);
			}
		}
	}

	/**
	 * Creates the DownloadInfo on the first request for an id. A request while WAITING,
	 * DOWNLOADING or FINISHED is ignored. Otherwise the state goes to WAITING and a new task is
	 * queued and recorded under the id.
	 */
	public synchronized void startDownload(AppInfo appInfo) {
		DownloadInfo downloadInfo = downloadInfos.get(appInfo.getId());
		if (downloadInfo == null) {
			downloadInfo = DownloadInfo.clone(appInfo);
			downloadInfos.put(appInfo.getId(), downloadInfo);
		}
		if (downloadInfo.getDownloadState() == STATE_IDLE || downloadInfo.getDownloadState() == STATE_PAUSED || downloadInfo.getDownloadState() == STATE_ERROR) {
			downloadInfo.setDownloadState(STATE_WAITING);
			notifyStateChanged(downloadInfo);
			DownloadTask downloadTask = new DownloadTask(downloadInfo);
			downloadTasks.put(downloadInfo.getId(), downloadTask);
			ThreadManager.getThreeThreadPool().execute(downloadTask);
		}
	}

	/**
	 * stopTask drops the task only if it is still queued. A running task notices PAUSED at its
	 * next read, stops writing and keeps the partial file.
	 */
	public synchronized void pauseDownload(AppInfo appInfo) {
		stopTask(appInfo);
		DownloadInfo downloadInfo = downloadInfos.get(appInfo.getId());
		if (downloadInfo != null) {
			downloadInfo.setDownloadState(STATE_PAUSED);
			notifyStateChanged(downloadInfo);
		}
	}

	/**
	 * Resets to IDLE and deletes the partial file. Observers are notified before the size is
	 * zeroed, so they see IDLE with the old size.
	 */
	public synchronized void cancel(AppInfo appInfo) {
		stopTask(appInfo);

		DownloadInfo downloadInfo = downloadInfos.get(appInfo.getId());
		if (downloadInfo != null) {

			downloadInfo.setDownloadState(STATE_IDLE);
			notifyStateChanged(downloadInfo);
			downloadInfo.setCurrentSize(0);
			new File(downloadInfo.getPath()).delete();
		}
	}

	/**
	 * Hands the downloaded file to the system package installer as a new task started from the
	 * application context.
	 */
	public synchronized void installApp(AppInfo appInfo) {
		stopTask(appInfo);
		DownloadInfo downloadInfo = downloadInfos.get(appInfo.getId());
		if (downloadInfo != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + downloadInfo.getPath()), "application/vnd.android.package-archive");
			UIUtils.getAppContext().startActivity(intent);
		}
		notifyStateChanged(downloadInfo);
	}

	/**
	 * Any exception from launching, for example when no launchable activity exists for the
	 * package, is only logged.
	 */
	public synchronized void openApp(AppInfo appInfo) {
		try {
			Context context = UIUtils.getAppContext();
			PackageManager packageManager = context.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(appInfo.getPackageName());
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}

	/**
	 * Removing the task from the map comes first. The pool's cancel only takes the task out of its
	 * waiting queue and does not interrupt a run in progress.
	 */
	private void stopTask(AppInfo appInfo) {
		DownloadTask downloadTask = downloadTasks.remove(appInfo.getId());
		if (downloadTask != null) {
			ThreadManager.getThreeThreadPool().cancel(downloadTask);
		}
	}

	public synchronized DownloadInfo getDownloadInfo(long appId) {
		return downloadInfos.get(appId);
	}

	public class DownloadTask implements Runnable {
		private DownloadInfo downloadInfo;

		public DownloadTask(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		@Override
		public void run() {
			// Overrides the WAITING state set by startDownload, and the copy loop below runs only
			// while the state stays DOWNLOADING.
			downloadInfo.setDownloadState(STATE_DOWNLOADING);
			notifyStateChanged(downloadInfo);

			FileOutputStream fos = null;

			File file = new File(downloadInfo.getPath());

			HttpHelper.HttpResult httpResult = null;
			// Resumes only if the file on disk matches the recorded size. A record of 2048 with a
			// 2048-byte file keeps both; any mismatch resets the size to 0 and deletes the file.
			if (downloadInfo.getCurrentSize() != 0 && file.exists() && file.length() == downloadInfo.getCurrentSize()) {
				httpResult = HttpHelper.download(downloadInfo.getUrl());
			} else {
				downloadInfo.setCurrentSize(0);
				file.delete();
				httpResult = HttpHelper.download(downloadInfo.getUrl());
			}

			if (httpResult != null) {
				InputStream is = httpResult.getInputStream();
				if (is != null) {
					try {

						long toSkip = downloadInfo.getCurrentSize();
						// Both branches request the whole resource, so the first currentSize bytes
						// are discarded here. skip may return 0 before the end, so single reads
						// carry on; -1 means the stream ended early.
						while (toSkip > 0) {
							long skipped = is.skip(toSkip);
							if (skipped > 0) {
								toSkip -= skipped;
							} else if (is.read() != -1) {
								toSkip--;
							} else {
								break;
							}
						}

						// Opened in append mode, so the bytes after the skipped prefix continue
						// the existing file.
						fos = new FileOutputStream(file, true);

						byte[] buffer = new byte[1024];
						int length = -1;
						// Copies up to 1024 bytes at a time. Size and progress are updated after
						// each write, so a pause takes effect within one chunk.
						while ((length = is.read(buffer)) != -1 && downloadInfo.getDownloadState() == STATE_DOWNLOADING) {
							fos.write(buffer, 0, length);
							fos.flush();
							downloadInfo.setCurrentSize(downloadInfo.getCurrentSize() + length);
							notifyProgressChanged(downloadInfo);
						}

					} catch (Exception e) {
						// A failed transfer becomes ERROR, and the size and file are reset so the
						// next start begins from zero.
						LogUtils.error(e);
						downloadInfo.setDownloadState(STATE_ERROR);
						notifyStateChanged(downloadInfo);
						downloadInfo.setCurrentSize(0);
						file.delete();
					} finally {
						IOUtils.close(fos);
						if (httpResult != null) {
							httpResult.close();
						}
					}

					// Complete only when the written size equals the expected size, e.g. 10240 of
					// 10240. A short result keeps its file only if the stop came from a pause; any
					// other stop becomes ERROR and discards the file.
					if (downloadInfo.getCurrentSize() == downloadInfo.getAppSize()) {
						downloadInfo.setDownloadState(STATE_FINISHED);
						notifyStateChanged(downloadInfo);
					} else {
						if (downloadInfo.getDownloadState() == STATE_PAUSED) {
							notifyStateChanged(downloadInfo);
						} else {
							downloadInfo.setDownloadState(STATE_ERROR);
							notifyStateChanged(downloadInfo);
							downloadInfo.setCurrentSize(0);
							file.delete();
						}
					}
				} else {
					downloadInfo.setDownloadState(STATE_ERROR);
					notifyStateChanged(downloadInfo);
				}
			} else {
				downloadInfo.setDownloadState(STATE_ERROR);
				notifyStateChanged(downloadInfo);
			}

			// Clears this id's entry on every exit path, so a new start can register a fresh task.
			downloadTasks.remove(downloadInfo.getId());
		}
	}

	/**
	 * Implemented by UI parts that register with the manager to follow state changes and per-chunk
	 * progress.
	 */
	public interface DownloadObserver {
		public void onStateChanged(DownloadInfo downloadInfo);

		public void onProgressChanged(DownloadInfo downloadInfo);
	}
}
