/*
 * Keeps one lazily created xUtils BitmapUtils in a static field and returns it on every call; only
 * the first caller's Context is used to build it.
 */
package com.torbevel.pad.video.adapter;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * xutils BitmapUtils 单例
 */
public class BitmapHelp {
	private static BitmapUtils bitmapUtils;
	private BitmapHelp() {
	}

	/**
	 * 获得一个BitmapUtils实例
	 */
	public static BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}
		return bitmapUtils;
	}

}
