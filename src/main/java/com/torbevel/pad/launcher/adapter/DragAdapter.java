/*
 * Backs a grid of channel names in which two flags decide which view is hidden. isVisible hides
 * the list's last item, and removePosition hides one marked item. Callers mark an item with
 * setRemove, animate it, then call remove to drop it and clear the mark. addItem appends and
 * refreshes. setVisible changes its flag without a refresh, so its effect appears at the next
 * redraw.
 */
package com.torbevel.pad.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.bean.ChannelItem;

import java.util.List;

/**
 * The user's channels in the channel editor. While a channel flies in, the added last item is
 * hidden (setVisible(false)); while one flies out, the item marked with setRemove is hidden until
 * remove() takes it out.
 */
public class DragAdapter extends BaseAdapter {
	private final Context context;
	private final List<ChannelItem> channelList;
	private boolean isVisible = true;
	/**
	 * -1 means no item is marked; remove() resets it to this after deleting.
	 */
	private int removePosition = -1;

	public DragAdapter(Context context, List<ChannelItem> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		// A null list reads as empty here instead of throwing.
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public Object getItem(int position) {
		return getChannelItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ChannelItem getChannelItem(int position) {
		return channelList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is not used, so a hidden view's
		// INVISIBLE state cannot carry over to another position.
		View view = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
		TextView textView = (TextView) view.findViewById(R.id.text_item);
		textView.setText(getChannelItem(position).getName());
		// Example: with 5 channels and isVisible false, position 4 is hidden; with removePosition
		// 2, position 2 is hidden as well.
		if ((!isVisible && position == channelList.size() - 1) || position == removePosition) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	public void addItem(ChannelItem channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// Without a mark only the refresh happens, so a second remove() call deletes nothing.
		if (removePosition >= 0) {
			channelList.remove(removePosition);
			removePosition = -1;
		}
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public List<ChannelItem> getChannelList() {
		return channelList;
	}
}
