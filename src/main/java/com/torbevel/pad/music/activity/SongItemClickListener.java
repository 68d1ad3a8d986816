package com.torbevel.pad.music.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torbevel.pad.music.service.MusicService;

/**
 * A tap on a playlist's song plays the playlist from that song in MusicService.
 */
public class SongItemClickListener implements AdapterView.OnItemClickListener {
	private final SongFormActivity activity;

	public SongItemClickListener(SongFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, MusicService.class);
		// The whole playlist and the tapped index are sent; the keys "Form" and "position" must
		// match what MusicService reads.
		intent.putExtra("Form", activity.songs);
		intent.putExtra("position", position);
		activity.startService(intent);
	}
}
