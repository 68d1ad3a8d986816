/*
 * Shows the song chosen by the intent's position in MusicList. While resumed, it binds to
 * MediaService so the service's callbacks keep the name, time, play icon and lyric current.
 * onResume builds a new connection and registers listeners on the MediaBinder. onPause hands the
 * lyric view back, unbinds and drops the binder. Button taps become service modes through
 * notifyServiceMode and are ignored until the binder has connected.
 */
package com.torbevel.pad.music.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.bean.MusicInfo;
import com.torbevel.pad.music.list.MusicList;
import com.torbevel.pad.music.service.MediaBinder;
import com.torbevel.pad.music.service.MediaService;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.ui.views.music.LyricView;
import com.torbevel.pad.utils.FormatUtil;

/**
 * The player screen of the current song (MusicMainActivity.EXTRA_POSITION in MusicList): name,
 * artist, time, its lyric, and previous, play/pause, next.
 */
public class PlayerActivity extends BaseActivity {
	private TextView nameView;
	private TextView artistView;
	private TextView timeView;
	private LyricView lyricView;
	private ImageButton playButton;
	MediaBinder mediaBinder;
	private ServiceConnection serviceConnection;
	/**
	 * Kept so each progress tick can redraw "elapsed - total"; show() replaces it for each new
	 * song.
	 */
	private String totalTime = "00:00";

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_player);
		nameView = (TextView) findViewById(R.id.player_tv_name);
		artistView = (TextView) findViewById(R.id.player_tv_artist);
		timeView = (TextView) findViewById(R.id.player_tv_time);
		lyricView = (LyricView) findViewById(R.id.player_lyric);
		playButton = (ImageButton) findViewById(R.id.player_ib_play);
		playButton.setOnClickListener(this);
		findViewById(R.id.player_ib_previous).setOnClickListener(this);
		findViewById(R.id.player_ib_next).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		int position = getIntent().getIntExtra(MusicMainActivity.EXTRA_POSITION, -1);
		// A missing or out-of-range position leaves the views as laid out until the service
		// announces a song.
		if (position >= 0 && position < MusicList.musics.size()) {
			show(MusicList.musics.get(position));
		}
	}

	private void show(MusicInfo music) {
		titleView.setText(music.getName());
		nameView.setText(music.getName());
		artistView.setText(music.getArtist());
		totalTime = music.getTime();
		timeView.setText("00:00 - " + totalTime);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh connection is made on each resume. onPause unbinds this same object, so the two
		// must stay paired.
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				mediaBinder = (MediaBinder) binder;
				mediaBinder.setOnPlayStartListener(new MediaBinder.OnPlayStartListener() {
					@Override
					public void onPlayStart(MusicInfo music) {
						show(music);
						playButton.setImageResource(R.drawable.main_btn_pause);
					}
				});
				mediaBinder.setOnPlayingListener(new MediaBinder.OnPlayingListener() {
					@Override
					public void onPlaying(int second) {
						timeView.setText(FormatUtil.formatTime(second) + " - " + totalTime);
					}
				});
				mediaBinder.setOnPlayPauseListener(new MediaBinder.OnPlayPauseListener() {
					@Override
					public void onPlayPause() {
						playButton.setImageResource(R.drawable.main_btn_play);
					}
				});
				// Clears the completion and error listeners on the service's single binder, since
				// this screen handles neither.
				mediaBinder.setOnPlayCompleteListener(null);
				mediaBinder.setOnPlayErrorListener(null);
				// Set last, so that when MediaService's onServiceLyric announces the current song,
				// the listeners above are already in place.
				mediaBinder.notifyServiceLyric(lyricView, true);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mediaBinder = null;
			}
		};
		bindService(new Intent(getApplicationContext(), MediaService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mediaBinder != null) {
			// Takes the lyric view back from the service before unbinding, so the service stops
			// drawing on a screen that is going away.
			mediaBinder.notifyServiceLyric(null, false);
		}
		unbindService(serviceConnection);
		// Cleared here because onServiceDisconnected is not called on a normal unbind; onClick
		// then returns early until the next bind.
		mediaBinder = null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (mediaBinder == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.player_ib_previous:
			// 1 is previous, 0 is play/pause and 2 is next, matching the mode switch in
			// MediaService.
			mediaBinder.notifyServiceMode(1);
			break;
		case R.id.player_ib_play:
			mediaBinder.notifyServiceMode(0);
			break;
		case R.id.player_ib_next:
			mediaBinder.notifyServiceMode(2);
			break;
		default:
			break;
		}
	}
}
