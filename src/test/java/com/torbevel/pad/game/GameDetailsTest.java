/*
 * Robolectric tests that fetch the first game of a category from the data service and open its
 * details screen with that game. Each test checks the screen's labels, then clicks the download
 * button. It runs DownloadService from the intent that the click recorded, waits for the install
 * intent, and checks the file and the button. A second details screen for the same game then
 * installs the APK that is already on disk.
 */
package com.torbevel.pad.game;

import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.torbevel.pad.Backend;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.GameBean;
import com.torbevel.pad.game.activity.GameDetailsActivity;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.service.DownloadService;
import com.torbevel.pad.ui.views.progressbutton.CircularProgressButton;
import com.torbevel.pad.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** A game's details, and its download through DownloadService with the button's progress, then the install. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailsTest {

	@Before
	public void startBackend() {
		// Backend.start() runs before each test, before anything in the test asks the data service
		// for games.
		Backend.start();
	}

	/**
	 * Posts a JSON body with the given category, start 0 and amount 9 to games/top and returns the
	 * first game. get(0) throws if the list is empty. It is package-visible so that GameMainTest
	 * can use it.
	 */
	static GameBean firstGame(String category) {
		List<GameBean> games = DataServiceFactory.getDataService().getGames("http://mobile.gamehub.example/v1/api/games/top",
				"{\"category\":\"" + category + "\",\"start\":0,\"amount\":9}",
				Collections.singletonMap("Content-Type", "application/json"), null);
		return games.get(0);
	}

	private static GameDetailsActivity details(GameBean game) {
		// The screen reads the game, its package name, a position of 0 and an index of 7 from
		// these extras; setup() takes the activity through create, start and resume.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailsActivity.class)
				.putExtra("game", game).putExtra("packName", game.getPackageName()).putExtra("position", 0)
				.putExtra("index", 7);
		return Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
	}

	@Test
	public void downloadShowsProgressThenInstallsAndOpens() {
		GameBean game = firstGame("模拟养成");
		// The APK path is the download directory plus the game's title plus ".apk". The file is
		// deleted first because the later part of this test shows that an existing file makes the
		// button read "打开" instead of "下载".
		File apk = new File(FileUtils.getDownloadDir(), game.getTitle() + ".apk");
		apk.delete();
		GameDetailsActivity screen = details(game);
		assertEquals("宠物小屋", ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString());
		assertEquals("类型：模拟养成", ((TextView) screen.findViewById(R.id.game_tags)).getText().toString());
		assertEquals("安装：75.0万人安装", ((TextView) screen.findViewById(R.id.game_installedCount)).getText().toString());
		CircularProgressButton button = (CircularProgressButton) screen.findViewById(R.id.game_details_download);
		assertEquals("下载", button.getText().toString());

		// The click moves the button to "等待中". Robolectric only records the started service, so
		// the test builds DownloadService from that intent itself and calls startCommand with
		// flags 0 and startId 1.
		button.performClick();
		assertEquals("等待中", button.getText().toString());
		Application app = RuntimeEnvironment.getApplication();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

		// A one-slot array lets the lambda below store the intent, because a lambda can only
		// capture effectively final locals. waitFor polls until some activity has been started.
		Intent[] install = new Intent[1];
		assertTrue(waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
		// A file as long as the game's declared length, with the button at 100 and "打开", shows
		// that the download ran to the end.
		assertEquals(game.getLength(), apk.length());
		assertEquals(100, button.getProgress());
		assertEquals("打开", button.getText().toString());

		// Downloaded already: a new details screen offers to open it, which installs the APK.
		CircularProgressButton again = (CircularProgressButton) details(game).findViewById(R.id.game_details_download);
		assertEquals("打开", again.getText().toString());
		again.performClick();
		assertEquals(apk.getAbsolutePath(), shadowOf(app).getNextStartedActivity().getData().getPath());
	}
}
