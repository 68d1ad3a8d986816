/*
 * Covers three music screens under Robolectric. The local-song list is built from files written
 * under DeviceMedia.musicDir(). A saved playlist is read from the ORMLite song table. The search
 * page uses a WebView. The local test writes WAV files whose sizes decide which ones are listed,
 * then follows the tap through the MusicService intent to playback and the ui broadcast. The
 * playlist test fills the DAO before the activity opens, and the search test calls the
 * WebViewClient itself so the loading dialog closes.
 */
package com.torbevel.pad.music;

import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.torbevel.pad.DeviceMedia;
import com.torbevel.pad.R;
import com.torbevel.pad.RealServices;
import com.torbevel.pad.bean.SongBean;
import com.torbevel.pad.db.DatabaseHelper;
import com.torbevel.pad.music.activity.SearchActivity;
import com.torbevel.pad.music.activity.SongFormActivity;
import com.torbevel.pad.music.service.MusicService;
import com.torbevel.pad.ui.dialog.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Playlists (local songs from the MediaStore, saved ones through ORMLite) played by MusicService, and the music search page. */
@RunWith(RobolectricTestRunner.class)
public class SongFormAndSearchTest {
	/**
	 * The Robolectric application, used to build intents and to read the services and broadcasts
	 * that were started or sent.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Set up before each test, which then writes or stores songs under DeviceMedia.musicDir().
		DeviceMedia.install();
		app = RuntimeEnvironment.getApplication();
	}

	/** A silent 8 kHz 8-bit mono WAV of the given size. */
	private static void wav(File file, int size) throws Exception {
		// Fills a 44-byte little-endian header with format 1, one channel, 8000 Hz, 8000 bytes a
		// second, block align 1 and 8 bits. The RIFF size is size - 8 and the data size is size -
		// 44, so 3100000 gives 3099992 and 3099956. size must be at least 44.
		ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		h.put("RIFF".getBytes()).putInt(size - 8).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes()).putInt(size - 44);
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.write(h.array());
			// setLength extends the file past the header to the requested size without writing any
			// samples.
			out.setLength(size);
		}
	}

	/**
	 * Asks the adapter for a fresh row view instead of reading a laid-out child, so any position
	 * can be checked.
	 */
	private static TextView row(ListView list, int position, int id) {
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	/** 本地音乐 lists the device's songs over 3,072,000 bytes; a tap plays the list in MusicService. */
	@Test
	public void localSongsPlayInMusicService() throws Exception {
		// 3100000 bytes is above the size limit and 8044 is below it, so only 长歌 is listed, named
		// without its extension.
		wav(new File(DeviceMedia.musicDir(), "长歌.wav"), 3100000);
		wav(new File(DeviceMedia.musicDir(), "短歌.wav"), 8044);
		SongFormActivity form = Robolectric.buildActivity(SongFormActivity.class,
				new Intent(app, SongFormActivity.class).putExtra("formName", "本地音乐")).setup().get();
		ListView list = (ListView) form.findViewById(R.id.song_form_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("长歌", row(list, 0, R.id.song_name).getText().toString());

		// A tap with a null view is enough for the list to ask for MusicService. Robolectric
		// records that start request instead of running it.
		list.performItemClick(null, 0, 0);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MusicService.class.getName(), start.getComponent().getClassName());
		// The recorded intent goes to RealServices.start, and the service it returns is polled
		// until its player is playing.
		MusicService service = (MusicService) RealServices.start(start);
		assertTrue(waitFor(() -> service.player.isPlaying()));
		// Several broadcasts may be recorded, so the search keeps the first ui broadcast that has
		// a SongName extra.
		Intent ui = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.yiqi.music.service.MusicService.ui".equals(i.getAction()) && i.hasExtra("SongName"))
				.findFirst().get();
		assertEquals("长歌", ui.getStringExtra("SongName"));
	}

	/** A saved playlist lists only the songs stored under its number. */
	@Test
	public void aPlaylistShowsItsOwnSongs() throws Exception {
		// Stores three songs, two under form 3 and one under form 4. The helper is released before
		// the activity is built.
		DatabaseHelper helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
		Dao<SongBean, Integer> dao = helper.getSongDao();
		String[][] rows = { { "晴天", "3" }, { "七里香", "3" }, { "稻香", "4" } };
		for (String[] r : rows) {
			SongBean song = new SongBean();
			song.setSongName(r[0]);
			song.setSongArtist("周杰伦");
			song.setSongUrl(new File(DeviceMedia.musicDir(), r[0] + ".wav").getPath());
			song.setForm(Integer.parseInt(r[1]));
			dao.create(song);
		}
		OpenHelperManager.releaseHelper();

		// position 3 selects form 3, so the list holds 晴天 and 七里香 in insertion order and leaves
		// out 稻香.
		SongFormActivity form = Robolectric.buildActivity(SongFormActivity.class, new Intent(app, SongFormActivity.class)
				.putExtra("position", 3).putExtra("formName", "我的歌单")).setup().get();
		assertEquals("我的歌单", ((TextView) form.findViewById(R.id.music_form_name)).getText().toString());
		ListView list = (ListView) form.findViewById(R.id.song_form_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("晴天", row(list, 0, R.id.song_name).getText().toString());
		assertEquals("七里香", row(list, 1, R.id.song_name).getText().toString());
	}

	/** A keyword loads the search page and shows the loading dialog until the page has finished; no keyword, no search. */
	@Test
	public void searchShowsTheLoadingDialogUntilThePageIsThere() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		WebView web = (WebView) search.findViewById(R.id.search_result);
		// With the keyword field empty, the search button loads nothing.
		search.findViewById(R.id.btn_search).performClick();
		assertEquals(null, shadowOf(web).getLastLoadedUrl());

		((EditText) search.findViewById(R.id.keyword)).setText("稻香");
		search.findViewById(R.id.btn_search).performClick();
		// The keyword is appended to the search URL exactly as typed.
		assertEquals("http://music.baidu.com/search?key=稻香", shadowOf(web).getLastLoadedUrl());
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Calling the activity's own client with the loaded URL is what dismisses the loading
		// dialog.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
