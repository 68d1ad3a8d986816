/*
 * Maps a playlist song to a row of the ORMLite table "song", one column per annotated field. It is
 * Serializable, so a song can be passed whole. Duration and form can be set but are not read back
 * here.
 */
package com.torbevel.pad.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A song of a playlist ("form"): a row of the song table, and an item of the list MusicService plays.
 */
@DatabaseTable(tableName = "song")
public class SongBean implements Serializable {
	/**
	 * The database generates this key when the row is created; setId only changes the value held
	 * in the object.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String songName;
	@DatabaseField
	private String songUrl;
	@DatabaseField
	private String songArtist;
	@DatabaseField
	private int duration;
	@DatabaseField
	private int form;

	public void setId(int id) {
		this.id = id;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSongUrl() {
		return songUrl;
	}

	public void setSongUrl(String songUrl) {
		this.songUrl = songUrl;
	}

	public String getSongArtist() {
		return songArtist;
	}

	public void setSongArtist(String songArtist) {
		this.songArtist = songArtist;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setForm(int form) {
		this.form = form;
	}
}
