/*
 * Holds one lyric line: its text and the start time in milliseconds that LyricParser.parseTime
 * computes from its tag.
 */
package com.torbevel.pad.ui.views.music;

public class LyricItem {
	private String text = null;
	private int time = 0;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

}
