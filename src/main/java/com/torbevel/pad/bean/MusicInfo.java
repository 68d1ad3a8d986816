package com.torbevel.pad.bean;

import java.util.Comparator;

/**
 * A song: its title and name, artist, the path or URL it plays from, its length in seconds and as
 * "mm:ss". Built by Gson from the music songs call; compares by name (the favourites' order).
 */
public class MusicInfo implements Comparator<MusicInfo> {
	private String name;
	private String title;
	private String artist;
	private String path;
	private String time;
	private int duration;

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getPath() {
		return path;
	}

	public String getTime() {
		return time;
	}

	public int getDuration() {
		return duration;
	}

	@Override
	public int compare(MusicInfo a, MusicInfo b) {
		// Throws NullPointerException if either name is null; String.compareTo orders by UTF-16
		// code unit, so case is not folded.
		return a.getName().compareTo(b.getName());
	}
}
