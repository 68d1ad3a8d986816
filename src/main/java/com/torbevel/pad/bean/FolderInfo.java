/*
 * Holds a folder's songs; the list starts empty and the getter returns that same list, not a copy.
 */
package com.torbevel.pad.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of songs.
 */
public class FolderInfo {
	private List<MusicInfo> musicList = new ArrayList<MusicInfo>();

	public List<MusicInfo> getMusicList() {
		return musicList;
	}
}
