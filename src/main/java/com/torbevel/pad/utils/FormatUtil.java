package com.torbevel.pad.utils;

import java.util.Locale;

/**
 * Formats times for display.
 */
public class FormatUtil {

	/** Seconds as "mm:ss". */
	public static String formatTime(int seconds) {
		// Minutes aren't capped: 3725 gives "62:05". Locale.US keeps the digits ASCII.
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
