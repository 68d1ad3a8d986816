/*
 * Lists a playlist's songs, filling the song_item row's name and artist labels from the SongBean
 * at each position and reusing scrolled-off rows.
 */
package com.torbevel.pad.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.bean.SongBean;

import java.util.ArrayList;

/**
 * One row per song of a playlist: its name and artist.
 */
public class SongAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Held by reference: getCount reads its size each time, so changes to the caller's list show
	 * after notifyDataSetChanged.
	 */
	private final ArrayList<SongBean> songs;

	public SongAdapter(Context context, ArrayList<SongBean> songs) {
		this.context = context;
		this.songs = songs;
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both labels are written on every call, so a reused row never shows the previous song's
		// text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.song_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.song_name)).setText(songs.get(position).getSongName());
		((TextView) convertView.findViewById(R.id.song_artist)).setText(songs.get(position).getSongArtist());
		return convertView;
	}
}
