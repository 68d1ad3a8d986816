package com.torbevel.pad.launcher.adapter;

import android.content.Context;

import com.torbevel.pad.bean.ChannelItem;

import java.util.List;

/**
 * The channels not among the user's, in the channel editor; they move the same way as the user's.
 */
public class OtherAdapter extends DragAdapter {

	/**
	 * It adds nothing, so it shares DragAdapter's hiding and removal rules.
	 */
	public OtherAdapter(Context context, List<ChannelItem> channelList) {
		super(context, channelList);
	}
}
