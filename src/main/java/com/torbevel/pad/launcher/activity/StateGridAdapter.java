/*
 * Supplies a StateActivity grid with one cell per title, filling each recycled or newly inflated
 * item_state_grid view with the picture and name at the same position.
 */
package com.torbevel.pad.launcher.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevel.pad.R;

import java.util.List;

/** One grid of StateActivity: a picture and a name per state, shaded until chosen. */
class StateGridAdapter extends BaseAdapter {
	private final StateActivity activity;
	/**
	 * Parallel to titles: images[i] is the drawable for titles[i]. getView indexes both by
	 * position, so images must have at least as many entries as titles.
	 */
	private final int[] images;
	private final List<String> titles;

	StateGridAdapter(StateActivity activity, int[] images, List<String> titles) {
		this.activity = activity;
		this.images = images;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// The count follows titles alone, so titles decides how many cells the grid asks for.
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a scrolled-off cell when the grid passes one. Both children are set on every
		// call, so a reused cell never keeps the previous state's picture or name.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_state_grid, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.img_state)).setImageResource(images[position]);
		((TextView) convertView.findViewById(R.id.tv_state)).setText(titles.get(position));
		return convertView;
	}
}
