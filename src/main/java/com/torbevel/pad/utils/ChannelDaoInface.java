/*
 * Declares channel-table operations in which type selects the table, and where with args forms an
 * SQL WHERE clause with its bound values.
 */
package com.torbevel.pad.utils;

import android.content.ContentValues;

import com.torbevel.pad.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface
{
	/**
	 * Returns true only when a row was actually written.
	 */
	public boolean insertChannel(ChannelItem item, int type);

	public boolean deleteChannel(String where, String[] args, int type);

	public boolean updateChannel(ContentValues values, String where, String[] args, int type);

	public Map<String, String> queryChannelMap(String where, String[] args, int type);

	public List<Map<String, String>> queryChannelList(String where, String[] args, int type);

	public void clearChannel(int type);
}
