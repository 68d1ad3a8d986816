/*
 * Robolectric tests of the main game screen and its mine page. One test follows mine-page rows
 * into sub-pages and back, both on the main game screen and in the user centre's 我的游戏. Another
 * checks that recreating the activity leaves exactly one GameListFragment. A third runs a search
 * for 赛车 through the search screen into game details. The last starts a download and checks that
 * leaving the screen asks for confirmation, then clears the static download handler map.
 */
package com.torbevel.pad.game;

import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torbevel.pad.Backend;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.GameBean;
import com.torbevel.pad.game.activity.GameMainActivity;
import com.torbevel.pad.game.fragment.GameListFragment;
import com.torbevel.pad.game.fragment.GameMineFragment;
import com.torbevel.pad.launcher.activity.UserCenterActivity;
import com.torbevel.pad.service.DownloadService;
import com.torbevel.pad.video.activity.VideoSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** 玩游戏: its 个人中心 tab (also UserCenter's 我的游戏), the game search, and leaving while a download runs. */
@RunWith(RobolectricTestRunner.class)
public class GameMainTest {

	@Before
	public void startBackend() {
		// Backend.start() runs before each test, before any test here asks for games or search
		// results.
		Backend.start();
	}

	private static GameMainActivity main() {
		return Robolectric.buildActivity(GameMainActivity.class).setup().get();
	}

	/**
	 * Reads the action-bar title, which these tests use to tell which page is on screen.
	 */
	private static String title(android.app.Activity screen) {
		return ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString();
	}

	/**
	 * Returns the first GameMineFragment the activity's support FragmentManager holds, or null if
	 * it holds none.
	 */
	private static GameMineFragment mine(android.support.v4.app.FragmentActivity screen) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f instanceof GameMineFragment) {
				return (GameMineFragment) f;
			}
		}
		return null;
	}

	@Test
	public void mineTabRowsOpenTheirPagesAndBackReturns() {
		GameMainActivity main = main();
		main.findViewById(R.id.game_tab_third).performClick();
		// Fragment transactions are posted to the main looper, so it is idled before the
		// fragment's visibility is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		GameMineFragment mine = mine(main);
		assertTrue(mine.isVisible());
		// The 我的收藏 row replaces the mine page and hides it. Back then brings back "个人中心" with the
		// same fragment visible again.
		mine.getView().findViewById(R.id.video_mine_three).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("我的收藏", title(main));
		assertFalse(mine.isVisible());
		main.onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("个人中心", title(main));
		assertTrue(mine.isVisible());

		// The user centre's 我的游戏 shows the same page; its rows go to the user centre's items.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("position", 2);
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("我的游戏", title(center));
		GameMineFragment centerMine = mine(center);
		assertTrue(centerMine.isVisible());
		centerMine.getView().findViewById(R.id.video_mine_two).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(centerMine.isVisible());
		// After a row has opened a sub-page, back returns from that page and does not finish the
		// user centre.
		center.onBackPressed();
		assertFalse(center.isFinishing());
	}

	@Test
	public void recreatedScreenKeepsOneOfEachPageAndItsRowsWork() {
		// Both tabs are visited before recreate(), so restored fragments and new ones could both
		// exist. Exactly one GameListFragment may remain afterwards.
		ActivityController<GameMainActivity> controller = Robolectric.buildActivity(GameMainActivity.class).setup();
		controller.get().findViewById(R.id.game_tab_third).performClick();
		controller.get().findViewById(R.id.game_tab_first).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		GameMainActivity main = controller.recreate().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		int lists = 0;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			lists += f instanceof GameListFragment ? 1 : 0;
		}
		assertEquals(1, lists);
		main.findViewById(R.id.game_tab_third).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// mine(main) has to find the restored mine page, and its rows must still open their pages
		// after the recreation.
		mine(main).getView().findViewById(R.id.video_mine_three).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("我的收藏", title(main));
	}

	@Test
	public void searchFindsGamesAndOpensDetails() {
		// No frames: the search's endless waiting animation would otherwise keep the looper from
		// delivering the result.
		ShadowChoreographer.setPaused(true);
		ActivityController<GameMainActivity> controller = Robolectric.buildActivity(GameMainActivity.class).setup();
		controller.get().findViewById(R.id.actionbar_search).performClick();
		Intent search = shadowOf(controller.get()).getNextStartedActivity();
		// The search screen is told, through the "from" extra, that it was opened for games.
		assertEquals("game", search.getStringExtra("from"));
		// The main screen is paused and stopped, as a real one would be once the search screen
		// covered it.
		controller.pause().stop();
		VideoSearchActivity screen = Robolectric.buildActivity(VideoSearchActivity.class, search).setup().get();
		((EditText) screen.findViewById(R.id.keyword)).setText("赛车");
		screen.findViewById(R.id.btn_search).performClick();
		ListView results = (ListView) screen.findViewById(R.id.search_result);
		// Waits until the adapter exists and holds exactly one result. The result's title and the
		// details intent are then checked.
		assertTrue(waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1));
		assertEquals("极速赛车", ((GameBean) results.getAdapter().getItem(0)).getTitle());
		results.performItemClick(null, 0, 0);
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.torbevel.pad.game.activity.GameDetailsActivity", details.getComponent().getClassName());
		assertEquals("极速赛车", ((GameBean) details.getSerializableExtra("game")).getTitle());
	}

	@Test
	public void leavingWhileADownloadRunsAsksFirstThenCancelsIt() {
		GameMainActivity main = main();
		// With no download running, back finishes the screen at once.
		main.onBackPressed();
		assertTrue(main.isFinishing());

		ActivityController<GameMainActivity> controller = Robolectric.buildActivity(GameMainActivity.class).setup();
		main = controller.get();
		GameBean game = GameDetailsTest.firstGame("体育竞速");
		Intent start = new Intent(main, DownloadService.class).putExtra("GameBean", game).putExtra("PackName", game.getPackageName());
		// Starting DownloadService for the game puts a handler under its package name into
		// GameMainActivity's static handler map, which the next assert checks.
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		assertNotNull(GameMainActivity.getDownloadHandlers().get(game.getPackageName()));
		// With that handler present, back shows a dialog and leaves the screen open. Only the
		// positive button lets it finish.
		main.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(main.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		// Destroying the screen after the confirmation must leave the static handler map empty, so
		// the running download is no longer tracked.
		controller.pause().stop().destroy();
		assertTrue(GameMainActivity.getDownloadHandlers().isEmpty());
	}
}
