/*
 * Feeds image URLs to a ViewFlow as an endless carousel: each position wraps onto the list by
 * modulo. getView reuses a passed-in ImageView when there is one and hands the URL to Universal
 * Image Loader to fill it.
 */
package com.torbevel.pad.video.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbevel.pad.ui.widget.ViewFlow;

import java.util.ArrayList;

/**
 * The ad pictures of a ViewFlow, endless: position n shows picture n modulo their number.
 */
public class AdavImgAdapter extends BaseAdapter {
	private final Activity activity;
	private ArrayList<String> data = new ArrayList<String>();

	public AdavImgAdapter(Activity activity, ViewFlow viewFlow) {
		this.activity = activity;
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public ArrayList<String> getData() {
		return data;
	}

	@Override
	public int getCount() {
		// Zero when empty, which keeps the modulo below from dividing by zero. With three URLs,
		// for example, position 7 gives 7 % 3 = 1, the second URL.
		return data.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position % data.size());
	}

	@Override
	public long getItemId(int position) {
		return position % data.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage((String) getItem(position), image);
		return image;
	}
}
