/*
 * Lazily builds one Volley RequestQueue and one ImageLoader, shared through static fields, and
 * gives the loader a two-level cache: an in-memory LruCache backed by the JPEG files of
 * ImageUtils. getBitmap checks memory, then disk, and copies a disk hit into memory, while
 * putBitmap writes to both. The other helpers cancel queued requests by URL fragment or clear
 * Volley's own HTTP disk cache.
 */
package com.torbevel.pad.launcher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VUtils {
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
				// The limit is counted in bytes because sizeOf returns getByteCount: 4 * 1024 *
				// 1024 = 4,194,304, so four 512x512 ARGB_8888 bitmaps of 1,048,576 bytes each fill
				// it. The cache must exist before the ImageCache below is created, since that
				// ImageCache reads it.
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
					ImageUtils.saveBitmap(url, bitmap);
				}
				public Bitmap getBitmap(String url) {
					Bitmap bitmap = memoryCache.get(url);
					if(bitmap == null){
						bitmap = ImageUtils.loadBitmap(url);
						if(bitmap != null){
							memoryCache.put(url, bitmap);
						}
					}
					return bitmap;
				}
			});
		}
		return imageLoader;
	}
	
	static LruCache<String, Bitmap> memoryCache;
	class MyGetBitmapTask extends AsyncTask<String, Integer, Bitmap>{
		
		@Override
		protected Bitmap doInBackground(String... params) {
			return loadBitmap(params);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			deliverBitmap(result);
		}
		
		protected Bitmap loadBitmap(String... params){
			return null;
		}
		
		protected void deliverBitmap(Bitmap bmp){
			super.onPostExecute(bmp);
		}
	}

	/**
	 * Cancels every queued request whose URL contains the fragment, so an empty fragment cancels
	 * all of them. Does nothing before the queue exists.
	 */
	public static void cancelRequests(final String urlFragment){
		if(requestQueue != null){
			requestQueue.cancelAll(new RequestQueue.RequestFilter() {
				public boolean apply(Request<?> request) {
					return request.getUrl().contains(urlFragment);
				}
			});
		}
	}

	public static void clearVolleyCache(Context context,Runnable runnable){
		getRequestQueue(context).add(new ClearCacheRequest(getRequestQueue(context).getCache(), runnable));
		  
		}
}
