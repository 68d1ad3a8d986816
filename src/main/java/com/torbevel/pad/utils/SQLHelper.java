package com.torbevel.pad.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: one channel table per channel type (0 news, 1 video) and the ids of news
 * the user has opened.
 */
public class SQLHelper extends SQLiteOpenHelper {
	/**
	 * The index is the channel type: 0 is channel_news, 1 is channel_video. onCreate runs only for
	 * a new database file, so a table added here won't appear in an existing one.
	 */
	public static final String[] CHANNEL_TABLES = { "channel_news", "channel_video" };

	public SQLHelper(Context context) {
		super(context, "torbevel.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : CHANNEL_TABLES) {
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, "
					+ "name TEXT, name_en TEXT, orderId INTEGER, selected INTEGER)");
		}
		db.execSQL("CREATE TABLE newsClicked (_id INTEGER PRIMARY KEY AUTOINCREMENT, news_id TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
