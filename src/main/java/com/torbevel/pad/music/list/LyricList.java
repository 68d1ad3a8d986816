/*
 * Holds one static, app-wide map of lyrics, keyed by string, shared by every caller.
 */
package com.torbevel.pad.music.list;

import java.util.HashMap;

public class LyricList {
	public static final HashMap<String, String> lyrics = new HashMap<String, String>();
}
