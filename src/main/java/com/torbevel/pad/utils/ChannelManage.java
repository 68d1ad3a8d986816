package com.torbevel.pad.utils;

import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's channels and the other channels of a channel type (0 news, 1 video), kept in that
 * type's channel table through ChannelDao; selected is 1 for the user's channels, 0 for the others.
 */
public class ChannelManage {
	private static ChannelManage instance;
	private final ChannelDao channelDao;

	/** The DAO opens the same database file (SQLHelper) for the app context. */
	private ChannelManage(SQLHelper sqlHelper) {
		channelDao = new ChannelDao(TorbeVelApp.getInstance());
	}

	/**
	 * Only the first call creates the instance; later arguments are ignored.
	 */
	public static synchronized ChannelManage getInstance(SQLHelper sqlHelper) {
		if (instance == null) {
			instance = new ChannelManage(sqlHelper);
		}
		return instance;
	}

	public List<ChannelItem> getUserChannels(int type) {
		// Seeds only when type 1's table holds no rows at all; other types are never seeded here.
		if (type == 1 && channelDao.queryChannelList(null, null, type).isEmpty()) {
			presetVideoChannels();
		}
		return queryChannels("1", type);
	}

	/**
	 * The video portal's channels (type 1) before the user edits them: no server call gives them.
	 * The first user channel is the recommendations page; name_en is the catalog.
	 */
	private void presetVideoChannels() {
		String[][] user = { { "推荐", "recommend" }, { "电影", "movie" }, { "电视剧", "tv" }, { "动漫", "cartoon" } };
		String[][] other = { { "综艺", "show" }, { "纪录", "documentary" } };
		// User channels get ids 1–4; the others start at user.length, so they get 5 and 6.
		saveChannels(presetItems(user, 0), 1, 1);
		saveChannels(presetItems(other, user.length), 0, 1);
	}

	private static List<ChannelItem> presetItems(String[][] names, int firstId) {
		List<ChannelItem> items = new ArrayList<ChannelItem>();
		for (int i = 0; i < names.length; i++) {
			ChannelItem item = new ChannelItem();
			// Ids are 1-based: firstId 4 and i 0 give id 5.
			item.setId(firstId + i + 1);
			item.setName(names[i][0]);
			item.setName_en(names[i][1]);
			items.add(item);
		}
		return items;
	}

	public List<ChannelItem> getOtherChannels(int type) {
		return queryChannels("0", type);
	}

	/** Empties the type's whole table; the callers then save both lists again. */
	public void clearUserChannels(int type) {
		channelDao.clearChannel(type);
	}

	public void saveUserChannels(List<ChannelItem> channels, int type) {
		saveChannels(channels, 1, type);
	}

	public void saveOtherChannels(List<ChannelItem> channels, int type) {
		saveChannels(channels, 0, type);
	}

	/** Stores the list in its order: orderId is the position in the list. */
	private void saveChannels(List<ChannelItem> channels, int selected, int type) {
		for (int i = 0; i < channels.size(); i++) {
			ChannelItem item = channels.get(i);
			// Overwrites the item's orderId and selected flag with its list position and list.
			item.setOrderId(i);
			item.setSelected(selected);
			// Inserts row by row; saving without clearUserChannels first adds rows beside the old
			// ones.
			channelDao.insertChannel(item, type);
		}
	}

	private ArrayList<ChannelItem> queryChannels(String selected, int type) {
		ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>();
		// selected is stored as text here, so it is matched as "1" or "0".
		List<Map<String, String>> rows = channelDao.queryChannelList("selected= ?",
				new String[] { selected }, type);
		for (Map<String, String> row : rows) {
			ChannelItem item = new ChannelItem();
			// parseInt throws NumberFormatException if the column is missing or not numeric.
			item.setId(Integer.parseInt(row.get("id")));
			item.setName(row.get("name"));
			item.setName_en(row.get("name_en"));
			item.setOrderId(Integer.parseInt(row.get("orderId")));
			item.setSelected(Integer.valueOf(row.get("selected")));
			channels.add(item);
		}
		return channels;
	}
}
