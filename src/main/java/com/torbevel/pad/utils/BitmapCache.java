/*
 * Backs Volley's ImageCache calls with one lazily created LruCache keyed by image URL.
 */
package com.torbevel.pad.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The shared in-memory image cache for Volley image loaders, sized to an eighth of the heap.
 */
public class BitmapCache implements ImageLoader.ImageCache {
	private static BitmapCache instance;
	private final LruCache<String, Bitmap> cache;

	private BitmapCache() {
		// The limit is in bytes: with a 256 MB heap limit the cache holds up to 32 MB of bitmaps.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Row bytes times height gives the bitmap's pixel data in bytes, the same unit as
				// the limit.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
