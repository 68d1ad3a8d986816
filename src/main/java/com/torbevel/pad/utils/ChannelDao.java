/*
 * Stores and reads channel rows in SQLite tables chosen by an index into SQLHelper.CHANNEL_TABLES,
 * and also keeps a separate list of clicked news ids. The channel methods share one helper across
 * all instances, while the static news-click methods use the application's own helper. Each method
 * opens its own database handle, and most close it in finally, so a ChannelDao must be constructed
 * before the channel methods are used. Most errors are swallowed and come back as false, an empty
 * map or an empty list.
 */
package com.torbevel.pad.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChannelDao implements ChannelDaoInface {
	/**
	 * Static, so each new ChannelDao replaces the helper that every existing instance uses; it
	 * stays null until the first constructor call.
	 */
	private static SQLHelper dbHelper = null;

	public ChannelDao(Context context) {
		dbHelper = new SQLHelper(context);
	}

	/**
	 * 添加频道
	 *
	 * @param item
	 * @return 添加结果 true or false
	 */
	@Override
	public boolean insertChannel(ChannelItem item, int type) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try {

			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", item.getName());
			values.put("name_en", item.getName_en());
			values.put("id", item.getId());
			values.put("orderId", item.getOrderId());
			values.put("selected", item.getSelected());
			// insert returns -1 on failure, so any other row id counts as success; an exception,
			// including an out-of-range type index, leaves flag false.
			flag = (-1 == db.insert(SQLHelper.CHANNEL_TABLES[type], null, values)) ? false : true;

		} catch (Exception e) {
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return flag;

	}

	public static boolean addNewsClicked(String rowId) {
		boolean result = false;
		// Uses the application-wide helper, so it works without a ChannelDao instance or its
		// static dbHelper.
		SQLHelper myHelper = TorbeVelApp.getInstance().getSqlHelper();
		SQLiteDatabase db = null;
		try {
			db = myHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("news_id", rowId);
			long rowid = db.insert("newsClicked", null, cv);
			if (rowid != -1) {
				result = true;
			}
		} catch (Exception e) {
			LogUtils.log("ChannelDao","addnwesitem" + e.toString());
		} finally {
			if (null != db)
				db.close();
		}
		return result;
	}

	/**
	 * 模版事务处理模型
	 */
	public static boolean insertInTransaction(String reports) {
		boolean result = false;
		SQLHelper myHelper = TorbeVelApp.getInstance().getSqlHelper();
		SQLiteDatabase db = null;
		try {
			db = myHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// The insert is committed only if setTransactionSuccessful runs before endTransaction;
			// otherwise the transaction is rolled back.
			db.beginTransaction();
			long rowid = db.insert("tableName", null, cv);
			result = rowid != -1;
			if (result) {
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			if (null != db) {
				db.endTransaction();
			}
		} finally {
			if (null != db) {
				// Checked because the catch block may already have ended the transaction, and
				// ending it twice must be avoided.
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
		return result;
	}
	public static LinkedList<String> getNewsClicked() {
		LinkedList<String> data = new LinkedList<String>();
		SQLHelper myHelper = TorbeVelApp.getInstance().getSqlHelper();
		SQLiteDatabase db = null;
		String data_i = null;
		try {
			db = myHelper.getReadableDatabase();
			String t_database_name = "newsClicked";
			String[] columns = {"news_id"};
			boolean distinct = false;
			String selection = null;
			String[] selectionArgs = null;
			String groupBy = null;
			String having = null;
			String orderBy = null;
			String limit = null;
			// Without an orderBy, rows come back in whatever order SQLite returns them, and the
			// trimming below relies on that order.
			Cursor cursor = db.query(distinct, t_database_name, columns,
					selection, selectionArgs, groupBy, having, orderBy, limit);
			LogUtils.log("debug_newsClick", "CURSOR+" + cursor.toString() + "cursor.count" + cursor.getCount());
			while (cursor.moveToNext()) {
				data_i = cursor.getString(cursor.getColumnIndex("news_id"));
				LogUtils.log("debug_newsClick", "i__" + data_i);
				data.add(data_i);
			}
		} catch (Exception e) {
		} finally {
			if (null != db)
				db.close();
		}
		// 只保留最近的50条
		while (data.size() > 50) {
			// For example, with 53 rows, three passes remove the first three entries and keep the
			// last 50 in query order.
			data.remove(0);
		}
		return data;
	}

	/**
	 * 删除栏目数据
	 */
	@Override
	public boolean deleteChannel(String whereClause, String[] whereArgs, int type) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try {

			db = dbHelper.getWritableDatabase();
			int delRows = db.delete(SQLHelper.CHANNEL_TABLES[type], whereClause, whereArgs);
			// Success means at least one row matched; a null whereClause deletes every row in the
			// table.
			flag = delRows > 0 ? true : false;
		} catch (Exception e) {
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return flag;
	}

	/**
	 * 修改栏目数据
	 */
	@Override
	public boolean updateChannel(ContentValues values, String whereClause, String[] whereArgs, int type) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			int updateRows = db.update(SQLHelper.CHANNEL_TABLES[type], values, whereClause, whereArgs);
			// A where clause that matches nothing returns 0 rows and reports false, the same as a
			// failure.
			flag = updateRows > 0 ? true : false;
		} catch (Exception e) {
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return flag;
	}

	/**
	 * 查询栏目数据
	 */
	@Override
	public Map<String, String> queryChannelMap(String where, String[] args, int type) {
		// Every row writes the same column keys, so with several matches the map ends up with the
		// last row's values, and with no match it stays empty.
		Map<String, String> cmap = new HashMap<String, String>();
		String[] selections = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String limit = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
			boolean distinct = true;
			String table = SQLHelper.CHANNEL_TABLES[type];
			String selection = where;
			String[] selectionArgs = args;
			// A null column list selects all columns, and distinct drops rows that are duplicates
			// across every column.
			Cursor cursor = db.query(distinct, table, selections, selection,
					selectionArgs, groupBy, having, orderBy, limit);
			String columnValue = "";
			int columnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				for (int i = 0; i < columnCount; i++) {
					String columnName = cursor.getColumnName(i);
					columnValue = cursor.getString(cursor.getColumnIndex(columnName));
					if (columnValue == null)
						columnValue = "";
					cmap.put(columnName, columnValue);
				}
			}
		} catch (Exception e) {
		} finally {
			if (null != db)
				db.close();
		}
		return cmap;
	}

	/**
	 * 查询栏目列表
	 */
	@Override
	public List<Map<String, String>> queryChannelList(String where, String[] args, int type) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		String[] columns = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String limit = null;
		try {
			db = dbHelper.getReadableDatabase();
			boolean distinct = false;
			String table = SQLHelper.CHANNEL_TABLES[type];
			String selection = where;
			String[] selectionArgs = args;
			Cursor cursor = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			Map<String, String> map;
			String columnValue = "";
			int columnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				// A fresh map for each row, so the list holds one map per row in cursor order.
				map = new HashMap<String, String>();
				for (int i = 0; i < columnCount; i++) {
					String columnName = cursor.getColumnName(i);
					columnValue = cursor.getString(cursor.getColumnIndex(columnName));
					// Null cells become empty strings, so callers never get null values from the
					// map.
					if (columnValue == null)
						columnValue = "";
					map.put(columnName, columnValue);
				}
				data.add(map);
			}
		} catch (Exception e) {
		} finally {
			if (null != db)
				db.close();
		}
		return data;
	}

	@Override
	public void clearChannel(int type)
	{

		// Not wrapped in try, so a bad type index or an SQL error propagates to the caller instead
		// of being swallowed.
		String where = "DELETE FROM " + SQLHelper.CHANNEL_TABLES[type] + ";";
		LogUtils.log("Debug_channelDao","clear:"+where);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(where);
		// Runs after the delete, so the cleared table also restarts its AUTOINCREMENT numbering.
		resetSequence(type);
	}


	private void resetSequence(int type)
	{
		// sqlite_sequence keeps the last AUTOINCREMENT value for each table; setting it to 0 makes
		// the next inserted id 1.
		String where = "update sqlite_sequence set seq=0 where name='" + SQLHelper.CHANNEL_TABLES[type] + "'";

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(where);
	}
}
