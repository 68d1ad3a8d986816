/*
 * Holds the app-wide song list and the index of the current song, both kept in static fields.
 */
package com.torbevel.pad.music.list;

import com.torbevel.pad.bean.MusicInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicList {
	public static final List<MusicInfo> musics = new ArrayList<MusicInfo>();
	/**
	 * Starts at -1, which is not a valid index into musics.
	 */
	public static int currentPosition = -1;
}
