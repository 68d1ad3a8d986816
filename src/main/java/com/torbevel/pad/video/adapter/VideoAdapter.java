/*
 * Feeds a grid of videos, each cell showing a title and a poster. The poster is fetched with
 * Universal Image Loader's loadImage and applied as the cell's background. The image URL is kept
 * in the poster's tag so that a recycled cell ignores a bitmap loaded for an earlier position. The
 * constructor also builds a Volley ImageLoader over a request queue shared by all instances and
 * the cache that BitmapCache.getInstance returns.
 */
package com.torbevel.pad.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.VideoBean;
import com.torbevel.pad.ui.views.AspectRatioImageView;
import com.torbevel.pad.utils.BitmapCache;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<VideoBean> videos;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private static RequestQueue sRequestQueue;

	public VideoAdapter(Context mContext, ArrayList<VideoBean> videos) {

		this.context = mContext;
		this.videos = videos;
		// Decodes as RGB_565, two bytes per pixel instead of four for ARGB_8888, and names the
		// default news image for empty or failed URIs.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_news_default)
				.showImageOnFail(R.drawable.img_news_default).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new FadeInBitmapDisplayer(50)).build();
		// Created on the first construction and reused by later adapters. The application context
		// keeps the static queue from holding on to one activity.
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
		}
		RequestQueue requestQueue = sRequestQueue;
		imageLoader = new com.android.volley.toolbox.ImageLoader(
				requestQueue, BitmapCache.getInstance());
		
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return videos.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_video_item, null);

			holder.title = (TextView) convertView
					.findViewById(R.id.tv_video_item);
			holder.poster = (AspectRatioImageView) convertView
					.findViewById(R.id.iv_video_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoBean video = videos.get(position);
		holder.title.setText(video.getTitle());
		final String image = video.getImage();
		// Tagging the poster with this position's URL before the load starts lets the callback
		// tell whether the cell has been rebound since.
		holder.poster.setTag(image);
		// loadImage targets no view, so the poster changes only when onLoadingComplete runs.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.loadImage(image, displayOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					// Start, failure and cancel are ignored, so a recycled cell keeps its previous
					// background until a later load completes.
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// 只在视图仍对应该图片时设置，避免复用错位
						if (image.equals(holder.poster.getTag())) {
							holder.poster.setBackgroundDrawable(new BitmapDrawable(loadedImage));
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

		return convertView;
	}

	class ViewHolder {
		public TextView title;
		public AspectRatioImageView poster;
	}

}
