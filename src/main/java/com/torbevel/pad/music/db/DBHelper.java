/*
 * Opens the SQLite database media.db at schema version 1. It creates a music table holding track
 * metadata and a lyric table holding file names and paths, with every column except the id stored
 * as text or integer.
 */
package com.torbevel.pad.music.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		// The version number 1 is compared with the version stored on the device, and onUpgrade
		// runs only when they differ.
		super(context, "media.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets this statement run against a database that already has the table
		// without raising an error.
		db.execSQL("CREATE TABLE IF NOT EXISTS music (id INTEGER PRIMARY KEY AUTOINCREMENT," +
				" file NVARCHAR(100), name NVARCHAR(100), path NVARCHAR(300), folder NVARCHAR(300)," +
				" favorite INTEGER, time NVARCHAR(100), size NVARCHAR(100), artist NVARCHAR(100)," +
				" format NVARCHAR(100), album NVARCHAR(100), years NVARCHAR(100), channels NVARCHAR(100)," +
				" genre NVARCHAR(100), kbps NVARCHAR(100), hz NVARCHAR(100))");
		db.execSQL("CREATE TABLE IF NOT EXISTS lyric (id INTEGER PRIMARY KEY AUTOINCREMENT," +
				" file NVARCHAR(100), path NVARCHAR(300))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both tables are dropped on any version change, which discards every stored music and
		// lyric row.
		db.execSQL("DROP TABLE IF EXISTS music");
		db.execSQL("DROP TABLE IF EXISTS lyric");
	}

}
