/*
 * Covers the music home, a channel's song list, playback and the player screen under Robolectric.
 * Robolectric only records service starts, so each recorded MediaService intent is handed to
 * RealServices.start, and the screens then follow playback. setUp empties the static MusicList and
 * FavoriteList, resets currentPosition and deletes the hot channel cache, since all of these would
 * otherwise carry over between tests. Song lists are fetched from the songs endpoint with songs(),
 * which parses a MusicMsg whose data is itself a JSON array string. Play state is read through the
 * resource id behind the play button's drawable.
 */
package com.torbevel.pad.music;

import static com.torbevel.pad.Device.idle;
import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbevel.pad.Backend;
import com.torbevel.pad.DeviceMedia;
import com.torbevel.pad.R;
import com.torbevel.pad.RealServices;
import com.torbevel.pad.bean.MusicChannelBean;
import com.torbevel.pad.bean.MusicInfo;
import com.torbevel.pad.music.activity.MusicListActivity;
import com.torbevel.pad.music.activity.MusicMainActivity;
import com.torbevel.pad.music.activity.PlayerActivity;
import com.torbevel.pad.music.db.DBHelper;
import com.torbevel.pad.music.list.FavoriteList;
import com.torbevel.pad.music.list.MusicList;
import com.torbevel.pad.music.service.MediaService;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.HttpHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The music home with its channels, a channel's songs, playback through MediaService, the player screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicScreensTest {
	/**
	 * Base address for a channel's songs; a program id such as 101 is appended.
	 */
	private static final String SONGS = "http://mobile.media-service.example/v1/api/music/songs?pid=";
	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		DeviceMedia.install();
		app = RuntimeEnvironment.getApplication();
		// MusicList, FavoriteList and currentPosition are static, so they are emptied and
		// currentPosition is set back to -1 before each test. Deleting the hot file makes channels
		// come from the server unless a test writes the cache itself.
		MusicList.musics.clear();
		MusicList.currentPosition = -1;
		FavoriteList.favorites.clear();
		new File(FileUtils.getMusicCacheDir() + "hot").delete();
	}

	private static ListView channelList(MusicMainActivity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.musicfresh)).getRefreshableView();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int icon(android.app.Activity a, int id) {
		// Returns the drawable resource id the button image was created from, which tells
		// main_btn_play from main_btn_pause.
		return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static List<MusicInfo> songs(String pid) {
		// The reply data field holds the song array as a JSON string, so it is parsed a second
		// time below.
		String data = new Gson().fromJson(HttpHelper.get(SONGS + pid).getBody(), com.torbevel.pad.bean.MusicMsg.class).getData();
		// The anonymous TypeToken keeps the List<MusicInfo> element type for Gson.
		return new Gson().fromJson(data, new TypeToken<List<MusicInfo>>() { }.getType());
	}

	/** The channels come from the programs call; a tap on one opens its songs under its name. */
	@Test
	public void channelsAndAChannelsSongs() {
		MusicMainActivity main = Robolectric.buildActivity(MusicMainActivity.class).setup().get();
		assertTrue(waitFor(() -> main.findViewById(R.id.musicfresh) != null));
		ListView list = channelList(main);
		// Waits for at least two channel rows beyond the headers.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2 + list.getHeaderViewsCount()));
		assertEquals("听音乐", text(main, R.id.actionbar_title));

		// Clicks the first channel, just after the headers. The list screen starts only after its
		// songs arrive, so the application's queue is peeked until it has an intent.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent songs = shadowOf(app).getNextStartedActivity();
		assertEquals(MusicListActivity.class.getName(), songs.getComponent().getClassName());
		assertEquals("热门歌曲", songs.getStringExtra("title"));

		MusicListActivity channel = Robolectric.buildActivity(MusicListActivity.class, songs).setup().get();
		ListView rows = (ListView) channel.findViewById(R.id.music_listview);
		// Three rows are there without waiting, so the songs came with the intent.
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("热门歌曲", text(channel, R.id.actionbar_title));
	}

	/** Leaving the music home before a channel's songs arrive opens nothing and does not crash. */
	@Test
	public void leavingBeforeTheSongsArriveOpensNothing() {
		ActivityController<MusicMainActivity> controller = Robolectric.buildActivity(MusicMainActivity.class).setup();
		MusicMainActivity main = controller.get();
		assertTrue(waitFor(() -> main.findViewById(R.id.musicfresh) != null));
		ListView list = channelList(main);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2 + list.getHeaderViewsCount()));
		// the answer is held back until the screen is gone
		RequestManager.getRequestQueue().stop();
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// The screen is paused, stopped and destroyed while the request is held. The queue
		// restarts only afterwards, and one second of idle lets the answer arrive after the screen
		// is gone.
		controller.pause().stop().destroy();
		RequestManager.getRequestQueue().start();
		idle(1000);
		// peek leaves the queue as it is; null means no song list was opened.
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	/** A channel list kept in the encoded cache file is shown without asking the server. */
	@Test
	public void channelsFromTheEncodedCache() {
		// One channel in the cached JSON shape, encrypted with the default key and written over
		// the hot file (append false).
		String cached = "[{\"programid\":\"9\",\"programname\":\"缓存频道\",\"programlogo\":\"\"}]";
		FileUtils.writeStringToFile(StringUtils.encryptWithDefaultKey(cached), FileUtils.getMusicCacheDir() + "hot", false);
		MusicMainActivity main = Robolectric.buildActivity(MusicMainActivity.class).setup().get();
		assertTrue(waitFor(() -> main.findViewById(R.id.musicfresh) != null));
		ListView list = channelList(main);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));
		// Exactly one data row, so only the cached channel is listed.
		assertEquals(1 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
	}

	/** A cache file that does not decode is dropped: the channels come from the server and are cached anew. */
	@Test
	public void aBrokenCacheFileIsReplacedByTheServersChannels() {
		String cache = FileUtils.getMusicCacheDir() + "hot";
		// Plain text that does not decrypt to a channel list.
		FileUtils.writeStringToFile("not an encoded list", cache, false);
		MusicMainActivity main = Robolectric.buildActivity(MusicMainActivity.class).setup().get();
		assertTrue(waitFor(() -> main.findViewById(R.id.musicfresh) != null));
		ListView list = channelList(main);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2 + list.getHeaderViewsCount()));
		// The cache file is read back, decrypted and parsed; its first channel is now the server's
		// 热门歌曲.
		List<MusicChannelBean> cached = new Gson().fromJson(StringUtils.decryptWithDefaultKey(FileUtils.readFileToString(cache)),
				new TypeToken<List<MusicChannelBean>>() { }.getType());
		assertEquals("热门歌曲", cached.get(0).getProgramname());
	}

	/** A tapped song plays in MediaService; play pauses it, next moves on, and the bar follows. */
	@Test
	public void playPauseAndNextThroughTheService() {
		String json = HttpHelper.get(SONGS + "101").getBody();
		MusicListActivity channel = Robolectric.buildActivity(MusicListActivity.class,
				new Intent(app, MusicListActivity.class).putExtra("music", json).putExtra("title", "热门歌曲")).setup().get();
		ListView rows = (ListView) channel.findViewById(R.id.music_listview);
		// Position 1 is the second song, 夏. The click only asks for MediaService, so its recorded
		// start intent is run for real next.
		rows.performItemClick(null, 1, 1);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MediaService.class.getName(), start.getComponent().getClassName());
		try {
			RealServices.start(start);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// Once playing, the bar shows 夏 and the pause icon. The time text must then reach 00:01,
		// which shows progress updates are running.
		assertTrue(waitFor(() -> "夏".equals(text(channel, R.id.tv_music_name)) && icon(channel, R.id.btnPlayUrl) == R.drawable.main_btn_pause));
		assertTrue(waitFor(() -> text(channel, R.id.tv_music_time).startsWith("00:01")));

		channel.findViewById(R.id.btnPlayUrl).performClick();
		assertEquals(R.drawable.main_btn_play, icon(channel, R.id.btnPlayUrl));
		String paused = text(channel, R.id.tv_music_time);
		// Two seconds of main-looper time pass while paused; the unchanged time text shows
		// progress updates stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(paused, text(channel, R.id.tv_music_time));

		channel.findViewById(R.id.btn_next).performClick();
		assertTrue(waitFor(() -> "秋".equals(text(channel, R.id.tv_music_name)) && icon(channel, R.id.btnPlayUrl) == R.drawable.main_btn_pause));
		// Next moved currentPosition from 1 to 2, the song 秋.
		assertEquals(2, MusicList.currentPosition);
	}

	/** The player screen shows the playing song and its lyric, a GBK file read through the charset detector. */
	@Test
	public void playerShowsTheSongAndItsLyric() throws Exception {
		// The service plays from MusicList, so the list is filled before it starts at page 1,
		// position 0.
		MusicList.musics.addAll(songs("101"));
		RealServices.start(new Intent(app, MediaService.class).putExtra("list_page", 1).putExtra("list_position", 0));
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
				new Intent(app, PlayerActivity.class).putExtra(MusicMainActivity.EXTRA_POSITION, 0)).setup().get();
		assertEquals("春", text(player, R.id.player_tv_name));
		assertTrue(waitFor(() -> text(player, R.id.player_lyric).startsWith("床前明月光")));
		// The lyric advances with playback, from its first line to the next.
		assertTrue(waitFor(() -> text(player, R.id.player_lyric).startsWith("举头望明月")));

		player.findViewById(R.id.player_ib_next).performClick();
		assertTrue(waitFor(() -> "夏".equals(text(player, R.id.player_tv_name))));
		// The next song has no lyric, so the view is emptied.
		assertEquals("", text(player, R.id.player_lyric));
	}

	/** Songs that fail to open or to play are deleted from the lists and the database, each by its own path, and the next one plays in their place. */
	@Test
	public void songsThatFailAreDeletedAndTheNextPlays() throws Exception {
		List<MusicInfo> songs = songs("101");
		DBHelper helper = new DBHelper(app);
		// The list is built as 春, the two broken songs, then 夏. Each broken song also gets a row
		// in the music table with its path.
		MusicList.musics.add(songs.get(0));
		List<MusicInfo> broken = new ArrayList<MusicInfo>();
		for (String name : new String[] { "坏", "坏2" }) {
			// broken.size() is read before each add, so the paths end in missing0.wav and
			// missing1.wav.
			MusicInfo song = new Gson().fromJson("{\"name\":\"" + name + "\",\"title\":\"" + name + "\",\"artist\":\"-\",\"time\":\"00:06\","
					+ "\"path\":\"http://mobile.media-service.example/static/music/missing" + broken.size() + ".wav\"}", MusicInfo.class);
			broken.add(song);
			MusicList.musics.add(song);
			helper.getWritableDatabase().execSQL("INSERT INTO music (name, path) VALUES (?, ?)", new Object[] { name, song.getPath() });
		}
		MusicList.musics.add(songs.get(1));
		// Only the first broken song is a favorite, so the favorites are checked for removal too.
		FavoriteList.favorites.add(broken.get(0));
		// Only the first broken path gets an IOException on setDataSource; the second is left
		// without one.
		ShadowMediaPlayer.addException(DataSource.toDataSource(broken.get(0).getPath()), new java.io.IOException("unreachable"));

		MusicMainActivity main = Robolectric.buildActivity(MusicMainActivity.class).setup().get();
		// Lets the main screen finish starting before the service begins playing position 0, 春.
		shadowOf(Looper.getMainLooper()).idle();
		RealServices.start(new Intent(app, MediaService.class).putExtra("list_page", 1).putExtra("list_position", 0));
		assertTrue(waitFor(() -> "春".equals(text(main, R.id.activity_music_main_tv_name))));
		// Next from 春 meets the broken songs. Each is removed, and the service is asked to start
		// again at position 1, the slot the following song has moved into: [春,坏,坏2,夏] becomes
		// [春,坏2,夏], then [春,夏], where 夏 plays.
		main.findViewById(R.id.activity_music_main_ib_next).performClick();
		for (int i = 0; i < 2; i++) {
			assertTrue(waitFor(() -> shadowOf(app).peekNextStartedService() != null));
			Intent restart = shadowOf(app).getNextStartedService();
			assertEquals(1, restart.getIntExtra("list_position", -1));
			RealServices.start(restart);
		}
		assertTrue(waitFor(() -> "夏".equals(text(main, R.id.activity_music_main_tv_name))));
		assertFalse(MusicList.musics.contains(broken.get(0)));
		assertFalse(MusicList.musics.contains(broken.get(1)));
		assertFalse(FavoriteList.favorites.contains(broken.get(0)));
		// Only 春 and 夏 remain, with 春 still first.
		assertEquals(2, MusicList.musics.size());
		assertEquals("春", MusicList.musics.get(0).getName());
		// Neither broken path is left in the music table.
		android.database.Cursor rows = helper.getReadableDatabase().rawQuery("SELECT id FROM music WHERE path IN (?, ?)",
				new String[] { broken.get(0).getPath(), broken.get(1).getPath() });
		assertEquals(0, rows.getCount());
		rows.close();
	}
}
