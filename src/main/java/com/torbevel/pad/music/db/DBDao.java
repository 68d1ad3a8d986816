package com.torbevel.pad.music.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The music tables of media.db (DBHelper).
 */
public class DBDao {
	private final DBHelper helper;
	private final SQLiteDatabase db;

	public DBDao(Context context) {
		helper = new DBHelper(context);
		// The database opens once, here; every DBDao has to be closed.
		db = helper.getWritableDatabase();
	}

	/** Deletes the song stored with this file path. */
	public int delete(String path) {
		// Returns the number of rows removed, 0 when no song has that path.
		return db.delete("music", "path = ?", new String[] { path });
	}

	public void close() {
		db.close();
		helper.close();
	}
}
