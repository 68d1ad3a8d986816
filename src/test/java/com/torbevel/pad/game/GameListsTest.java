/*
 * Robolectric tests of the category lists on the main game screen's second tab. Each test starts
 * the backend, clears the static fragment map and deletes the "action" cache file, so every list
 * loads fresh. One test checks the first page of 9, paging on to 12 with no gaps, a row click that
 * opens the details screen, and a pull to refresh that starts again from page one. The other test
 * clears the login user and expects a toast, an empty list and no cache file; an @After step
 * restores a user.
 */
package com.torbevel.pad.game;

import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import static com.torbevel.pad.Device.waitFor;

import com.torbevel.pad.Backend;
import com.torbevel.pad.Device;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.GameBean;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.game.activity.GameDetailsActivity;
import com.torbevel.pad.game.activity.GameMainActivity;
import com.torbevel.pad.ui.fragment.BaseFragment;
import com.torbevel.pad.ui.fragment.GameFragmentFactory;
import com.torbevel.pad.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The category lists of 游戏分类: games/top by category, paged, with the cache and the login check. */
@RunWith(RobolectricTestRunner.class)
public class GameListsTest {

	@Before
	public void freshLists() {
		Backend.start();
		// The fragment map is static and outlives each screen. Without clearing it, index 0 could
		// still hold a fragment from an earlier test.
		GameFragmentFactory.fragments.clear();
		// The cache file is deleted so that its existence afterwards proves this test's load wrote
		// it, and its absence proves that nothing was cached.
		new File(FileUtils.getGameCacheDir() + "action").delete();
	}

	@After
	public void signedInAgain() {
		// The empty-list test sets the user to null, so a new LoginUser is put back after every
		// test.
		TorbeVelApp.getInstance().setLoginUser(new LoginUser());
	}

	/** 玩游戏, on its 游戏分类 tab; the first category list (index 0) is its first page. */
	private static GameMainActivity categories() {
		GameMainActivity main = Robolectric.buildActivity(GameMainActivity.class).setup().get();
		// Clicking game_tab_second switches to the category tab, whose first list is the one these
		// tests read.
		main.findViewById(R.id.game_tab_second).performClick();
		return main;
	}

	/** The list of the first tab (index 0, 动作竞技), once loaded. */
	private static PullToRefreshListView firstList() {
		// Returns null while fragment 0 is not yet in the map or has no view yet. waitFor treats
		// that as "not loaded" and keeps polling.
		BaseFragment first = GameFragmentFactory.fragments.get(0);
		return first == null || first.getView() == null ? null
				: (PullToRefreshListView) first.getView().findViewById(R.id.pull_refresh_list);
	}

	/**
	 * Counts only GameBean items, so the totals compared against 9 and 12 are games and nothing
	 * else.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof GameBean) {
				titles.add(((GameBean) item).getTitle());
			}
		}
		return titles;
	}

	@Test
	public void categoryListPagesOnWithoutGapsAndOpensDetails() {
		GameMainActivity host = categories();
		PullToRefreshListView[] ptr = new PullToRefreshListView[1];
		// The lambda stores the list in ptr[0] as it polls. It passes once the first page of 9
		// games is shown.
		assertTrue(waitFor(() -> (ptr[0] = firstList()) != null
				&& titles(ptr[0].getRefreshableView()).size() == 9));
		assertTrue(new File(FileUtils.getGameCacheDir() + "action").isFile());

		ListView list = ptr[0].getRefreshableView();
		// Passing first visible 0 and a visible count equal to the total count makes the last row
		// look visible. The idle scroll state then asks for the next page, which brings the total
		// from 9 to 12.
		ptr[0].onScroll(list, 0, list.getCount(), list.getCount());
		ptr[0].onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(waitFor(() -> titles(list).size() == 12));
		List<String> all = titles(list);
		assertEquals("忍者跑酷", all.get(0));
		assertEquals("疾风剑客", all.get(9));
		assertEquals("超级跳跳", all.get(11));

		// Position 10 gives "疾风剑客", which titles() holds at index 9, so row positions run one
		// ahead of game indexes. The details intent carries index 0, the category tab.
		list.performItemClick(null, 10, 10);
		Intent details = shadowOf(host).getNextStartedActivity();
		assertEquals(GameDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("疾风剑客", ((GameBean) details.getSerializableExtra("game")).getTitle());
		assertEquals("com.example.game10", details.getStringExtra("packName"));
		assertEquals(0, details.getIntExtra("index", -1));

		// Back at the top and pulled to refresh, the list starts again from its first page and
		// pages on from there.
		list.scrollListBy(-1000);
		long t = SystemClock.uptimeMillis();
		// A synthetic drag goes from y 10 down to y 800 over 150 ms and is then released, which
		// triggers the refresh.
		ptr[0].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		ptr[0].dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		ptr[0].dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 800, 0));
		ptr[0].dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 800, 0));
		// The refresh drops the list back to its first 9. Paging again must give exactly the same
		// 12 titles in the same order, with none missing or repeated.
		assertTrue(waitFor(() -> titles(list).size() == 9));
		ptr[0].onScroll(list, 0, list.getCount(), list.getCount());
		ptr[0].onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(waitFor(() -> titles(list).size() == 12));
		assertEquals(all, titles(list));
	}

	@Test
	public void withoutAUserTheListStaysEmpty() {
		// With no login user, the load stops at the login check. The test expects the "登录状态异常"
		// toast, the "暂无数据" empty text and no cache file.
		TorbeVelApp.getInstance().setLoginUser(null);
		categories();
		assertTrue(waitFor(() -> "登录状态异常".equals(Device.toast())));
		assertTrue(waitFor(() -> shown(GameFragmentFactory.fragments.get(0).getView(), "暂无数据")));
		assertFalse(new File(FileUtils.getGameCacheDir() + "action").exists());
	}

	private static boolean shown(View view, String text) {
		// Visibility is checked at each level of the descent, so text under a hidden parent is
		// never reported as shown.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shown(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
