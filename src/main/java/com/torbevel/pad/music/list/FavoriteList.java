/*
 * Keeps one app-wide favorites list and sorts it in place, using a MusicInfo instance as the
 * comparator.
 */
package com.torbevel.pad.music.list;

import com.torbevel.pad.bean.MusicInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteList {
	public static final List<MusicInfo> favorites = new ArrayList<MusicInfo>();

	public static void sortFavorites() {
		// Sorts the shared list itself, so every holder of the list reference sees the new order.
		Collections.sort(favorites, new MusicInfo());
	}
}
