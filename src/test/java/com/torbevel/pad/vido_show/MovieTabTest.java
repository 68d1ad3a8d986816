/*
 * Robolectric tests of the movie tab's video list on a 1280x800 dp screen. wifi fakes the
 * connectivity state. openMovieTab launches LauncherActivity, taps ll_pass, switches to the tab at
 * MainTab.NEWS's index and waits for three rows in downList. play drives the player by hand: it
 * clicks a row, takes the started intent, stops the launcher, runs VidoShowActivity, closes it and
 * passes its result back before restarting the launcher. The checks cover downloaded files in
 * files/download (4128 bytes each when complete), row texts and visibility, the VideoInfo table
 * and the registered network receivers.
 */
package com.torbevel.pad.vido_show;

import static com.torbevel.pad.Device.idle;
import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbevel.pad.Backend;
import com.torbevel.pad.R;
import com.torbevel.pad.download_vido.bean.VideoInfo;
import com.torbevel.pad.download_vido.fragment.NetworkConnectChangedReceiver;
import com.torbevel.pad.download_vido.utils.DbHelper;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.launcher.activity.MainTab;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.vido_show.activity.VidoShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/** The movie tab: short videos from the backend, downloaded on Wi-Fi, played, counted, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class MovieTabTest {
	/**
	 * Kept so that play and the tests can pause, stop, restart and destroy the same launcher the
	 * list lives in.
	 */
	private ActivityController<LauncherActivity> controller;

	@Before
	public void setUp() {
		Backend.start();
	}

	/**
	 * Registers a Wi-Fi NetworkInfo in the requested state. When on, it also becomes the active
	 * network. When off, the active network becomes whatever is registered for TYPE_MOBILE, which
	 * can be null.
	 */
	private static void wifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		if (on) {
			shadowOf(cm).setActiveNetworkInfo(wifi);
		} else {
			shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
		}
	}

	private ListView openMovieTab() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
		controller = Robolectric.buildActivity(LauncherActivity.class, main).setup().visible();
		final LauncherActivity activity = controller.get();
		activity.findViewById(R.id.ll_pass).performClick();
		((android.widget.TabWidget) activity.findViewById(android.R.id.tabs)).getChildTabViewAt(MainTab.NEWS.getId()).performClick();
		final ListView[] list = new ListView[1];
		// The array carries the list out of the lambda. The wait passes only once the tab's list
		// exists and has laid out three rows.
		assertTrue(waitFor(() -> (list[0] = (ListView) activity.findViewById(R.id.downList)) != null && list[0].getChildCount() == 3));
		return list[0];
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Like Device.waitFor, for as long as ms. */
	static boolean await(java.util.function.BooleanSupplier condition, long ms) {
		// The deadline is set by the caller and the check repeats every 100 ms of idle time. After
		// the loop the condition is checked once more, so a condition met during the last idle
		// still counts.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
			if (condition.getAsBoolean()) {
				return true;
			}
			idle(100);
		}
		return condition.getAsBoolean();
	}

	@Test
	public void downloadsOnWifiPlaysCountsAndDeletesTheWatchedVideo() {
		wifi(true);
		final ListView list = openMovieTab();
		final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download");
		// A file is complete only when it reaches 4128 bytes; a smaller length means the download
		// is still writing.
		assertTrue(waitFor(() -> new File(dir, "v1.mp4").length() == 4128 && new File(dir, "v3.mp4").length() == 4128));
		// Row 0 is read only after its begin_end view shows, which happens once its download is
		// done.
		assertTrue(waitFor(() -> list.getChildAt(0).findViewById(R.id.begin_end).getVisibility() == View.VISIBLE));
		View row = list.getChildAt(0);
		assertEquals("海边日出", text(row, R.id.title1));
		// The browse count 12 comes from the backend, and the play below must raise it to 13.
		assertEquals("12", text(row, R.id.txt_video_brose_record));

		row.findViewById(R.id.txt_video_share).performClick();
		// Sharing writes a log entry under its tag, and the first entry must name the row's title.
		assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.contains("title=海边日出"));

		ShadowActivity.IntentForResult play = play(list, 0);
		assertEquals(VidoShowActivity.class.getName(), play.intent.getComponent().getClassName());
		// The player is told the local file name and the video id sv-1, the id the browse count is
		// reported under.
		assertEquals("v1.mp4", play.intent.getStringExtra("file"));
		assertEquals("sv-1", play.intent.getStringExtra("id"));

		// the player reported the browse (12 -> 13) and the list reads the count back
		assertTrue(waitFor(() -> "13".equals(text(list.getChildAt(0), R.id.txt_brose_count))));
		assertTrue(waitFor(() -> text(list.getChildAt(0), R.id.title1).startsWith("已看完")));
		// ten seconds later the watched video is deleted and the next unplayed one takes its row
		assertTrue(await(() -> "三分钟学做蛋炒饭".equals(text(list.getChildAt(0), R.id.title0)), 15000));
		// Once v1 is gone, the list downloads v4 to fill the freed slot.
		assertTrue(!new File(dir, "v1.mp4").exists());
		assertTrue(waitFor(() -> new File(dir, "v4.mp4").length() == 4128));
	}

	/** Plays a row's video and closes the player, which hands its result back to the tab. */
	private ShadowActivity.IntentForResult play(ListView list, int row) {
		LauncherActivity launcher = controller.get();
		list.performItemClick(list.getChildAt(row), row, row);
		ShadowActivity.IntentForResult play = shadowOf(launcher).getNextStartedActivityForResult();
		// The launcher is paused and stopped as if the player covered it, so the tab sees the
		// usual lifecycle around the play.
		controller.pause().stop();
		VidoShowActivity player = Robolectric.buildActivity(VidoShowActivity.class, play.intent).setup().get();
		// Gives the player half a second to set up before its close button is pressed.
		idle(500);
		player.findViewById(R.id.cancle).performClick();
		assertTrue(player.isFinishing());
		// The player finishes with result code 999, which the tab takes as a finished play.
		assertEquals(999, shadowOf(player).getResultCode());
		// Delivers the player's result intent back to the launcher under the intent that started
		// it, then the launcher comes back to the front.
		shadowOf(launcher).receiveResult(play.intent, 999, shadowOf(player).getResultIntent());
		controller.restart().resume();
		return play;
	}

	/** Without a network the list counts a video's repeat plays itself, and not its first. */
	@Test
	public void offlineOnlyARepeatPlayRaisesTheCount() {
		wifi(true);
		final ListView list = openMovieTab();
		assertTrue(waitFor(() -> list.getChildAt(1).findViewById(R.id.begin_end).getVisibility() == View.VISIBLE));
		// The count is read while still online, so the offline plays can be compared with it.
		final int count = Integer.parseInt(text(list.getChildAt(1), R.id.txt_video_brose_record));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the browse cannot be reported, so the list keeps the count
		// itself.
		shadowOf(cm).setActiveNetworkInfo(null);
		play(list, 1);
		assertTrue(waitFor(() -> text(list.getChildAt(1), R.id.title1).startsWith("已看完")));
		// After the first offline play the shown count stays the same.
		assertEquals(String.valueOf(count), text(list.getChildAt(1), R.id.txt_brose_count));
		// a tap while the deletion counts down keeps the video; the next one plays it again
		list.performItemClick(list.getChildAt(1), 1, 1);
		play(list, 1);
		// Only the second play of the same video raises the count, by exactly one.
		assertTrue(waitFor(() -> String.valueOf(count + 1).equals(text(list.getChildAt(1), R.id.txt_brose_count))));
	}

	/**
	 * Counts the registered receivers that are NetworkConnectChangedReceiver instances.
	 */
	private static long networkReceivers() {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.broadcastReceiver instanceof NetworkConnectChangedReceiver).count();
	}

	/** Opened a second time the tab keeps one network receiver; closed while a play's count loads, it drops both. */
	@Test
	public void reopenedAndClosedTheTabLeavesNoReceiverOrCountBehind() {
		wifi(true);
		openMovieTab();
		android.widget.TabWidget tabs = (android.widget.TabWidget) controller.get().findViewById(android.R.id.tabs);
		// Switches to another tab and back. After that, exactly one network receiver must remain,
		// not one for each time the tab was shown.
		tabs.getChildTabViewAt(MainTab.TWEET.getId()).performClick();
		idle(500);
		tabs.getChildTabViewAt(MainTab.NEWS.getId()).performClick();
		final ListView[] list = new ListView[1];
		assertTrue(waitFor(() -> (list[0] = (ListView) controller.get().findViewById(R.id.downList)) != null
				&& list[0].getChildCount() == 3 && list[0].getChildAt(2).findViewById(R.id.begin_end).getVisibility() == View.VISIBLE));
		assertEquals(1, networkReceivers());
		// the play's count is held back until the tab is gone
		RequestManager.getRequestQueue().stop();
		play(list[0], 2);
		controller.pause().stop().destroy();
		RequestManager.getRequestQueue().start();
		idle(1000);
		// Destroying the launcher must have unregistered every network receiver, including any
		// tied to the late count.
		assertEquals(0, networkReceivers());
	}

	@Test
	public void withoutWifiNothingLoadsUntilWifiComes() {
		wifi(false);
		final ListView list = openMovieTab();
		idle(1000);
		final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download");
		// Without Wi-Fi the first row shows wifi_close and no file has been fetched.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.wifi_close).getVisibility());
		assertTrue(!new File(dir, "v1.mp4").exists());
		// a video not downloaded yet does not play
		list.performItemClick(list.getChildAt(0), 0, 0);
		// No activity is started, because the video has no local file to play.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());

		wifi(true);
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// a tablet without a mobile radio has no mobile network info
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// Sends both a Wi-Fi network-state change carrying the connected Wi-Fi info and a
		// connectivity change, so the downloads start again.
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(waitFor(() -> new File(dir, "v1.mp4").length() == 4128 && new File(dir, "v3.mp4").length() == 4128));
		// Once Wi-Fi is back, even the last row no longer shows wifi_close.
		assertTrue(waitFor(() -> list.getChildAt(2).findViewById(R.id.wifi_close).getVisibility() == View.GONE));
	}

	@Test
	public void deleteAsksFirstAndTheListIsKeptInTheDatabase() throws Exception {
		wifi(true);
		final ListView list = openMovieTab();
		final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download");
		assertTrue(waitFor(() -> new File(dir, "v2.mp4").length() == 4128));
		list.getChildAt(1).findViewById(R.id.deleteView).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Cancelling the confirmation dialog must leave the file in place; only dialog_conform
		// deletes it.
		dialog.findViewById(R.id.dialog_cancel).performClick();
		assertTrue(new File(dir, "v2.mp4").exists());
		list.getChildAt(1).findViewById(R.id.deleteView).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_conform).performClick();
		assertTrue(!new File(dir, "v2.mp4").exists());
		// The next unplayed video takes the freed row.
		assertTrue(waitFor(() -> "三分钟学做蛋炒饭".equals(text(list.getChildAt(1), R.id.title0))));
		for (VideoInfo info : DbHelper.getInstance(RuntimeEnvironment.getApplication()).getDb().findAll(VideoInfo.class)) {
			// Every stored VideoInfo except sv-2 is still unplayed; the deleted one stays in the
			// table marked played.
			assertEquals(info.getId().equals("sv-2"), info.isPlayed());
		}

		// offline, a new start shows the rows kept when the tab was closed
		controller.pause().stop().destroy();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ListView again = openMovieTab();
		assertEquals("三分钟学做蛋炒饭", ((VideoInfo) again.getAdapter().getItem(1)).getTitle());
	}
}
