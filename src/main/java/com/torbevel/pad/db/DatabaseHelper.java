/*
 * Opens songs.db at version 1 through ORMLite, creates the SongBean table when the database is
 * first created, and hands out a single cached DAO for that table.
 */
package com.torbevel.pad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torbevel.pad.bean.SongBean;

import java.sql.SQLException;

/**
 * The playlists' database: the songs of each playlist ("form"), through ORMLite.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private Dao<SongBean, Integer> songDao;

	public DatabaseHelper(Context context) {
		// The version stays 1 and onUpgrade does nothing, so changing the SongBean schema means
		// handling the version change here.
		super(context, "songs.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, SongBean.class);
		} catch (SQLException e) {
			// Wraps the checked exception, so a failed table creation surfaces as an unchecked
			// error during database creation.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	public Dao<SongBean, Integer> getSongDao() throws SQLException {
		// Creates the DAO on the first call and returns the same instance afterwards.
		if (songDao == null) {
			songDao = getDao(SongBean.class);
		}
		return songDao;
	}
}
