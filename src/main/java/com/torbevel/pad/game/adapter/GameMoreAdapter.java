/*
 * Backs the category grid with the game_category_names array, each name in a plain padded
 * TextView. A recycled view is reused and only its text is replaced.
 */
package com.torbevel.pad.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbevel.pad.R;

/**
 * The "more" grid: one cell per game category name.
 */
public class GameMoreAdapter extends BaseAdapter {
	private final Context context;
	private final String[] names;

	public GameMoreAdapter(Context context) {
		this.context = context;
		this.names = context.getResources().getStringArray(R.array.game_category_names);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		// setPadding takes pixels, not dp, so cells get relatively smaller on denser screens.
		view.setPadding(16, 24, 16, 24);
		view.setText(names[position]);
		return view;
	}
}
