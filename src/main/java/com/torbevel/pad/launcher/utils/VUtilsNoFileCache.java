/*
 * Builds the same lazy Volley RequestQueue and ImageLoader as VUtils, but with its own static
 * instances and a memory-only image cache. A miss in the LruCache goes straight to the network,
 * and nothing is written to disk.
 */
package com.torbevel.pad.launcher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VUtilsNoFileCache {
	private static RequestQueue requestQueue;
	private static ImageLoader imageLoader;

	public static RequestQueue getRequestQueue(Context context){
		if(requestQueue == null){
			requestQueue = Volley.newRequestQueue(context);
		}
		return requestQueue;
	}

	public static ImageLoader getImageLoader(Context context){
		if(imageLoader == null){
			// Capacity is in bytes since sizeOf returns getByteCount, so one 1,000x1,000 ARGB_8888
			// bitmap takes 4,000,000 of the 4,194,304 and leaves room for little else.
			memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return bitmapSize(key, value);
				}

				protected int bitmapSize(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
			imageLoader = new ImageLoader(getRequestQueue(context), new ImageLoader.ImageCache() {
				public void putBitmap(String url, Bitmap bitmap) {
					memoryCache.put(url, bitmap);
				}
				public Bitmap getBitmap(String url) {
					return memoryCache.get(url);
				}
			});
		}
		return imageLoader;
	}

	static LruCache<String, Bitmap> memoryCache;

	public static void cancelRequests(final String urlFragment){
		if(requestQueue != null){
			requestQueue.cancelAll(new RequestQueue.RequestFilter() {
				public boolean apply(Request<?> request) {
					return request.getUrl().contains(urlFragment);
				}
			});
		}
	}

	/**
	 * Queues a ClearCacheRequest on Volley's HTTP cache, which holds responses, not the bitmaps in
	 * memoryCache. The runnable runs once that request has been handled.
	 */
	public static void clearVolleyCache(Context context,Runnable runnable){
		getRequestQueue(context).add(new ClearCacheRequest(getRequestQueue(context).getCache(), runnable));

	}
}
