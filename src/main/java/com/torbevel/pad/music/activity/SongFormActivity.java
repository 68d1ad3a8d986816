/*
 * Lists the songs of one form chosen through intent extras. When the form name equals the
 * local-music label, the songs come from a MediaStore scan of external audio. Otherwise they are
 * read from the ORMLite database by form number. In both cases they are shown through SongAdapter.
 */
package com.torbevel.pad.music.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.Dao;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.SongBean;
import com.torbevel.pad.db.DatabaseHelper;
import com.torbevel.pad.music.adapter.SongAdapter;

import java.sql.SQLException;
import java.util.ArrayList;

public class SongFormActivity extends OrmLiteBaseActivity<DatabaseHelper> {
	private ListView songListView;
	private TextView formNameView;
	private int formPosition;
	private String formName;
	private Dao<SongBean, Integer> songDao;
	ArrayList<SongBean> songs;

	/**
	 * Queries rows whose form column equals formPosition and binds them to the list. On
	 * SQLException the trace is printed and no adapter is set, so the list stays empty.
	 */
	private void loadSongsFromDb(){
		try {
			songDao = getHelper().getSongDao();
			songs = (ArrayList<SongBean>) songDao.queryForEq("form", formPosition);
			SongAdapter adapter = new SongAdapter(this, songs);
			songListView.setAdapter(adapter);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/* A method to load available sounds from the device's external storage
	 * only picking out the ones larger than 3072000 bytes
	 */
	public ArrayList<SongBean> loadLocalSongs() {
		ArrayList<SongBean> tmpSongs = new ArrayList<SongBean>();

		// Get a cursor to load all music files from the storage
		ContentResolver contentResolver = getContentResolver();
		
		Uri songUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String selection = null;
		String[] selectionArgs = null;
		// sortOrder -- How to order the rows, formatted as an SQL ORDER BY clause
		// (excluding the ORDER BY itself). Passing null will use the default sort order, 
		// which may be unordered.
		String sortOrder = MediaStore.Audio.Media.TITLE_KEY;
		// A null projection returns every column. With no selection, every external audio entry is
		// scanned, sorted by TITLE_KEY.
		Cursor songCursor = contentResolver.query(
			songUri, 
			null, 
			selection, 
			selectionArgs,
			sortOrder);
		
		// moveToFirst is false for an empty result, so the loop is skipped and an empty list is
		// returned.
		if(songCursor.moveToFirst()){
			// Some aux vars
			String songTitle;
			String songAlbum;
			String songArtist; 
			String songUrl;
			int songDuration;
			int id;
			
			do{
				// Get songs field
				id = songCursor.getInt(
					songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
				songTitle = songCursor.getString(
					songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
				songAlbum = songCursor.getString(
					songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)); 
				songArtist = songCursor.getString(
					songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)); 
				songUrl = songCursor.getString(
					songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				songDuration = songCursor.getInt(
					songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
				Long songSize = songCursor.getLong(
					songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
				
				// Check if the song is larger than 3072000 bytes
				if( songSize> 3072000)
				{
					// For example, a 4,000,000-byte track is kept, while a track of exactly
					// 3072000 bytes or 2,500,000 bytes is dropped. Every kept bean gets form 0,
					// whatever formPosition is.
					SongBean bean = new SongBean();
					bean.setId(id);
					bean.setSongName(songTitle);
					bean.setSongUrl(songUrl);
					bean.setSongArtist(songArtist);
					bean.setDuration(songDuration);
					bean.setForm(0);
					tmpSongs.add(bean);
				}
			}while(songCursor.moveToNext()); 
		}
		// Closes the cursor whether or not any rows passed the size check.
		songCursor.close();

		return tmpSongs;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_form_listview);
		// A missing position extra defaults to form 0.
		formPosition = getIntent().getIntExtra("position", 0);
		formName = getIntent().getStringExtra("formName");
		formNameView = (TextView) findViewById(R.id.music_form_name);
		songListView = (ListView) findViewById(R.id.song_form_list);
		formNameView.setText(formName);
		// Because the literal is the receiver, a null formName takes the database branch instead
		// of throwing.
		if("本地音乐".equals(formName)){
			songs = loadLocalSongs();
			SongAdapter adapter = new SongAdapter(this, songs);
			songListView.setAdapter(adapter);
		}else{
			loadSongsFromDb();
		}
		songListView.setOnItemClickListener(new SongItemClickListener(this));
	}
}
