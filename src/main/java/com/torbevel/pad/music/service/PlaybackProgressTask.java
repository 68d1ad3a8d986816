package com.torbevel.pad.music.service;

import android.content.Intent;
import android.media.MediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each second, sends MusicService's playing position (ms) on its UI action; stops its timer once the
 * service has moved on to another player (the next song) or released it.
 */
public class PlaybackProgressTask extends TimerTask {
	private final MusicService service;
	private final Timer timer;
	private final MediaPlayer player;

	public PlaybackProgressTask(MusicService service, Timer timer) {
		this.service = service;
		this.timer = timer;
		// The player as it was when this task was made; run compares it with service.player to
		// tell when a new song has started.
		this.player = service.player;
	}

	@Override
	public void run() {
		// When the service holds another player, this task's timer is cancelled, so each song
		// needs its own timer and task.
		if (service.player != player) {
			timer.cancel();
			return;
		}
		try {
			if (player.isPlaying()) {
				Intent intent = new Intent("com.yiqi.music.service.MusicService.ui");
				intent.putExtra("position", player.getCurrentPosition());
				intent.putExtra("duration", player.getDuration());
				intent.putExtra("playstate", true);
				service.sendBroadcast(intent);
			}
		} catch (IllegalStateException released) {
			// Calls on a released player throw IllegalStateException; the timer stops here instead
			// of ticking on a dead player.
			timer.cancel();
		}
	}
}
