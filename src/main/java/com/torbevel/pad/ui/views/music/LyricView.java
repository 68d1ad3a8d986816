package com.torbevel.pad.ui.views.music;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the lyric line that belongs to the playing time, with the next line below it.
 */
public class LyricView extends TextView {
	private List<LyricItem> items;

	public LyricView(Context context) {
		super(context);
	}

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The parsed lines, ordered by time; null when the song has none. */
	public void setLyric(List<LyricItem> items) {
		this.items = items;
		// Clears the previous song's text until the next setTime.
		setText("");
	}

	/** Shows the last line whose time has come (ms from the start), and the one after it. */
	public void setTime(int time) {
		if (items == null || items.isEmpty()) {
			return;
		}
		int current = -1;
		// The scan relies on items being sorted by time. For times 0, 5000 and 9000 at time 6000,
		// current ends at 1. Before the first time it stays at -1 and the current line is empty.
		while (current + 1 < items.size() && items.get(current + 1).getTime() <= time) {
			current++;
		}
		String line = current >= 0 ? items.get(current).getText() : "";
		String next = current + 1 < items.size() ? items.get(current + 1).getText() : "";
		// After the last line there is no next line, so only the current one shows.
		setText(next.isEmpty() ? line : line + "\n" + next);
	}
}
