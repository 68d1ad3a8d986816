/*
 * Keeps one MediaPlayer at a time and a position into the current list. play() releases the old
 * player, starts preparing the new one and begins loading its lyric. The prepared callback then
 * starts playback and the once-a-second progress loop. Commands arrive from onStartCommand (a list
 * and an index) and from the binder listener set in onCreate (mode, index, lyric view, ready).
 * Lyric loading runs on a worker thread, and its result is accepted only if the same song is still
 * current.
 */
package com.torbevel.pad.music.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.torbevel.pad.bean.MusicInfo;
import com.torbevel.pad.music.activity.MusicMainActivity;
import com.torbevel.pad.music.list.FavoriteList;
import com.torbevel.pad.music.list.MusicList;
import com.torbevel.pad.ui.views.music.LyricItem;
import com.torbevel.pad.ui.views.music.LyricParser;
import com.torbevel.pad.ui.views.music.LyricView;
import com.torbevel.pad.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Plays the songs of a list (list_page: MusicList or FavoriteList) from list_position, and takes the
 * modes the screens send through MediaBinder: 0 play/pause, 1 previous, 2 next. It reports start,
 * progress (each second), pause, completion and errors to the binder's listeners, and shows the
 * song's lyric (the .lrc beside the song) on the lyric view a screen hands over.
 */
public class MediaService extends Service {
	private final MediaBinder binder = new MediaBinder();
	/**
	 * Main-looper handler: progress ticks and lyric results are posted here, so they touch the
	 * player and views on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer player;
	/**
	 * True only between onPrepared and the next release; playPause, announce and showLyric check
	 * it before using the player.
	 */
	private boolean prepared;
	/**
	 * Starts on MusicList.musics; onStartCommand may switch it to FavoriteList.favorites.
	 */
	private List<MusicInfo> list = MusicList.musics;
	/**
	 * -1 until the first play; previous, next and playPause all read it.
	 */
	private int position = -1;
	private LyricView lyricView;
	private List<LyricItem> lyric;

	private final Runnable progress = new Runnable() {
		@Override
		public void run() {
			// The loop re-posts itself only while playing, so a pause or release ends it.
			// playPause and onPrepared post it again.
			if (player != null && player.isPlaying()) {
				// Reported in whole seconds, for example 61500 ms becomes 61; the lyric view gets
				// the raw milliseconds.
				binder.notifyPlaying(player.getCurrentPosition() / 1000);
				if (lyricView != null) {
					lyricView.setTime(player.getCurrentPosition());
				}
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		binder.setOnServiceBinderListener(new MediaBinder.OnServiceBinderListener() {
			@Override
			public void onServiceReady() {
				announce();
			}

			@Override
			public void onServiceIndex(int index) {
				play(index);
			}

			@Override
			public void onServiceLyric(LyricView view, boolean hasLyric) {
				lyricView = hasLyric ? view : null;
				showLyric();
				announce();
			}

			@Override
			public void onServiceMode(int mode) {
				switch (mode) {
				case 0:
					playPause();
					break;
				case 1:
					// Previous wraps: from position 0, or from -1 before any play, it goes to the
					// last song; with 5 songs that is index 4.
					play(position <= 0 ? list.size() - 1 : position - 1);
					break;
				case 2:
					// Next wraps to 0 past the end, and from -1 it plays index 0.
					play(position + 1 >= list.size() ? 0 : position + 1);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start without list_position changes nothing; this includes a sticky restart, which
		// delivers a null intent.
		if (intent != null && intent.hasExtra("list_position")) {
			// Any list_page other than TYPE_FAVORITE selects MusicList, and an absent one defaults
			// to TYPE_LIST.
			list = intent.getIntExtra("list_page", MusicMainActivity.TYPE_LIST) == MusicMainActivity.TYPE_FAVORITE
					? FavoriteList.favorites : MusicList.musics;
			play(intent.getIntExtra("list_position", 0));
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Pending progress ticks are removed before the player is released, so none runs after the
		// service is gone.
		handler.removeCallbacks(progress);
		release();
		super.onDestroy();
	}

	/** Tells a newly bound screen what is playing. */
	private void announce() {
		// position < list.size() guards against a list that shrank or was switched since play.
		// prepared stays false while loading, so nothing is announced mid-prepare.
		if (player != null && prepared && position < list.size()) {
			binder.notifyPlayStart(list.get(position));
			// A paused player is reported as started and then paused, so the screen shows the song
			// with the play icon.
			if (!player.isPlaying()) {
				binder.notifyPlayPause();
			}
		}
	}

	private void playPause() {
		if (player != null && prepared) {
			if (player.isPlaying()) {
				player.pause();
				binder.notifyPlayPause();
			} else {
				player.start();
				binder.notifyPlayStart(list.get(position));
				handler.post(progress);
			}
		} else if (position >= 0) {
			play(position);
		}
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
	}

	private void play(int index) {
		// Out-of-range indexes, including any index on an empty list, are ignored, and the current
		// player keeps going.
		if (index < 0 || index >= list.size()) {
			return;
		}
		release();
		position = index;
		// Compared by reference: MusicList's shared currentPosition is updated only when MusicList
		// itself is the list being played.
		if (list == MusicList.musics) {
			MusicList.currentPosition = index;
		}
		final MusicInfo music = list.get(index);
		// Clears the old song's lyric from the view before the new one loads.
		lyric = null;
		showLyric();
		loadLyric(music);
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				mp.start();
				binder.notifyPlayStart(music);
				handler.post(progress);
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				binder.notifyPlayComplete();
				// On completion playback advances and wraps to 0 after the last song, so the list
				// repeats.
				play(position + 1 >= list.size() ? 0 : position + 1);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error as handled, so MediaPlayer does not also call
				// onCompletion and advance.
				release();
				binder.notifyPlayError();
				return true;
			}
		});
		try {
			// prepareAsync returns at once and onPrepared does the starting. A bad path or player
			// state throws here and is reported as a play error.
			player.setDataSource(music.getPath());
			player.prepareAsync();
		} catch (Exception e) {
			release();
			binder.notifyPlayError();
		}
	}

	/** Reads the song's lyric (the same name with .lrc; fetched to the music cache for a URL) off the main thread. */
	private void loadLyric(final MusicInfo music) {
		final String path = music.getPath();
		if (path == null || path.lastIndexOf('.') < 0) {
			return;
		}
		// For example, /music/a.mp3 becomes /music/a.lrc; a URL keeps its scheme and host.
		final String lrc = path.substring(0, path.lastIndexOf('.')) + ".lrc";
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(lrc);
					if (lrc.startsWith("http://") || lrc.startsWith("https://")) {
						// For a URL, the file is named after the URL's last path segment inside
						// the music cache directory and is overwritten on each download.
						file = new File(FileUtils.getMusicCacheDir() + lrc.substring(lrc.lastIndexOf('/') + 1));
						try (InputStream in = new URL(lrc).openStream()) {
							Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
						} catch (FileNotFoundException none) {
							return;
						}
					}
					if (!file.exists()) {
						return;
					}
					final List<LyricItem> items = new LyricParser(file.getAbsolutePath()).parse();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The worker may finish after the user has moved on. The result is
							// applied only if the same MusicInfo object is still at the current
							// position, and this check runs on the main thread.
							if (position >= 0 && position < list.size() && list.get(position) == music) {
								lyric = items;
								showLyric();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void showLyric() {
		if (lyricView != null) {
			lyricView.setLyric(lyric);
			// Time is synced only with a prepared player; otherwise the view keeps just the lyric
			// lines.
			if (player != null && prepared) {
				lyricView.setTime(player.getCurrentPosition());
			}
		}
	}
}
