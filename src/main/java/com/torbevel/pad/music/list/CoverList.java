/*
 * Holds one app-wide song cover bitmap in a static field that any code can read or replace.
 */
package com.torbevel.pad.music.list;

import android.graphics.Bitmap;

public class CoverList {
	public static Bitmap cover;// 歌曲封面
}
