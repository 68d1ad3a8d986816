/*
 * Robolectric tests drive a news channel list through the launcher. NewsTab.start opens the app,
 * page and shownPage find a channel's NewsFragment by keyword among the tweet tab's child
 * fragments, and pullDown fakes the refresh gesture. Loading runs asynchronously, so each check
 * polls the fragment's own fields (newsList, isOver, isRefreshing, isLoading, recommendLayout)
 * with waitFor instead of sleeping. The offline test relies on its first, online launch filling
 * the cache before the network is taken away.
 */
package com.torbevel.pad.news.fragment;

import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.bean.NewsBean;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.launcher.activity.MainTab;
import com.torbevel.pad.news.NewsTab;
import com.torbevel.pad.news.activity.NewsBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A channel's news list: first load, load more to the end, refresh, read marks, the hot channel's recommendations, the offline cache. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

	/**
	 * Finds the NewsListFragment registered under MainTab.TWEET's name and scans its child
	 * fragments for the one with a matching keyword and a created listView. It returns null while
	 * that page is not built yet, so callers poll it.
	 */
	static NewsFragment page(LauncherActivity activity, String keyword) {
		NewsListFragment tab = (NewsListFragment) activity.getSupportFragmentManager().findFragmentByTag(MainTab.TWEET.name());
		for (Fragment f : tab.getChildFragmentManager().getFragments()) {
			if (f instanceof NewsFragment && ((NewsFragment) f).keyword.equals(keyword) && ((NewsFragment) f).listView != null) {
				return (NewsFragment) f;
			}
		}
		return null;
	}

	static NewsFragment shownPage(LauncherActivity activity, String keyword) {
		// The one-slot array lets the lambda hand out the fragment it found. The wait passes only
		// once the page exists and holds at least one item, so the returned page is never empty.
		NewsFragment[] found = new NewsFragment[1];
		assertTrue(waitFor(() -> (found[0] = page(activity, keyword)) != null && found[0].newsList.size() > 0));
		return found[0];
	}

	public static void pullDown(View list) {
		// Sends a down, two moves and an up at the same x, dragging from 10 to 400 pixels over 150
		// ms, which is far enough for a pull-to-refresh. All four events share one down time, so
		// the view reads them as one gesture.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void listLoadsPagesToTheEndAndMarksWhatWasRead() {
		LauncherActivity activity = NewsTab.start();
		assertTrue(waitFor(() -> NewsTab.texts(activity.findViewById(R.id.indicator)).contains("头条")));
		NewsFragment top = shownPage(activity, "top");
		assertEquals(15, top.newsList.size());
		assertEquals("全国大部地区迎来降温", top.newsList.get(0).getTitle());

		top.listView.footerView.performClick();                    // 查看更多
		// The second page adds two items to the first fifteen.
		assertTrue(waitFor(() -> top.newsList.size() == 17));
		top.listView.footerView.performClick();
		assertTrue(waitFor(() -> top.isOver));                     // code 528
		// Once isOver is set, another tap loads nothing and only puts the end message in the
		// footer hint.
		top.listView.footerView.performClick();
		assertEquals("今子血槽已空，请稍后再试", top.listView.footerView.hintView.getText().toString());

		pullDown(top.listView);
		// The refresh has finished only when neither flag is set, since either one means a request
		// is still running.
		assertTrue(waitFor(() -> !top.isRefreshing && !top.isLoading));
		assertEquals(15, top.newsList.size());                     // the first refresh starts the list again
		assertEquals(false, top.isOver);

		// a tapped item opens its article and is shown as read from then on
		NewsBean first = top.newsList.get(0);
		NewsTab.tapRow(top.listView, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsBrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first.getId(), ((NewsBean) next.getParcelableExtra("newsItem")).getId());
		TextView title = (TextView) top.listView.getChildAt(1).findViewById(R.id.news_item_title);
		// The read mark is the title's colour turning text_gray, which may only show after the row
		// is redrawn, hence the wait.
		assertTrue(waitFor(() -> title.getCurrentTextColor() == activity.getResources().getColor(R.color.text_gray)));
		// Read items are remembered by their id turned into a string.
		assertTrue(top.channels.contains(String.valueOf(first.getId())));
	}

	@Test
	public void hotChannelRecommendsNewNewsOnRefresh() {
		LauncherActivity activity = NewsTab.start();
		NewsFragment hot = shownPage(activity, "hot");
		int before = hot.newsList.size();
		pullDown(hot.listView);
		assertTrue(waitFor(() -> hot.recommendLayout.getVisibility() == View.VISIBLE));
		// The refresh adds exactly three recommended items to what the hot channel already held,
		// matching the count in the banner text.
		assertEquals(before + 3, hot.newsList.size());
		assertEquals("今日发现为您推荐3条资讯消息", hot.recommendText.getText().toString());
		assertTrue(waitFor(() -> hot.recommendLayout.getVisibility() == View.GONE));   // after 3 s
	}

	@Test
	public void withoutNetworkTheCachedListIsShown() {
		LauncherActivity online = NewsTab.start();
		NewsFragment top = shownPage(online, "top");
		// This title is read online so the offline launch can be compared with the cache.
		String firstTitle = top.newsList.get(0).getTitle();
		online.finish();

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the second launch can only fill the page from what the first one
		// stored.
		shadowOf(cm).setActiveNetworkInfo(null);
		LauncherActivity offline = NewsTab.start();
		NewsFragment cached = shownPage(offline, "top");
		assertEquals(firstTitle, cached.newsList.get(0).getTitle());
	}
}
