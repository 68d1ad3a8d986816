/*
 * Shows a list of strings with the platform's simple_list_item_1 row; setData swaps in the
 * caller's list and refreshes the view.
 */
package com.torbevel.pad.magazine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbevel.pad.utils.UIUtils;

import java.util.ArrayList;

/**
 * The titles of a magazine's table of contents, one a row.
 */
public class MagazineDistoryAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount works before setData. setData keeps the caller's list object
	 * itself, and passing null would make getCount throw.
	 */
	private ArrayList<String> titles = new ArrayList<String>();

	public void setData(ArrayList<String> titles) {
		this.titles = titles;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(UIUtils.getAppContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(titles.get(position));
		return convertView;
	}
}
