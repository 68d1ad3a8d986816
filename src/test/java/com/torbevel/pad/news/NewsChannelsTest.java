package com.torbevel.pad.news;

import static com.torbevel.pad.Device.idle;
import static com.torbevel.pad.Device.waitFor;
import static com.torbevel.pad.news.NewsTab.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import com.torbevel.pad.R;
import com.torbevel.pad.launcher.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The news tab's channels: the server's merged with the stored ones, moved in the channel editor and kept. */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelsTest {

	@Test
	public void editorMovesChannelsAndKeepsThem() {
		LauncherActivity activity = NewsTab.start();
		assertTrue(waitFor(() -> texts(activity.findViewById(R.id.indicator)).equals(Arrays.asList("推荐", "头条", "科技", "体育"))));

		activity.findViewById(R.id.layout_more).performClick();
		AdapterView<?> mine = (AdapterView<?>) activity.findViewById(R.id.userGridView);
		AdapterView<?> more = (AdapterView<?>) activity.findViewById(R.id.otherGridView);
		// The editor's grids fill asynchronously.
		waitFor(() -> mine.getChildCount() == 4);
		NewsTab.tapRow(mine, 0);            // the first two stay
		// Leaves the second tap well past the 200 ms gap below.
		idle(400);
		NewsTab.tapRow(mine, 2);            // 科技 goes to "more"
		// the channel is shown in its new grid at once and leaves the old one when its move ends
		assertTrue(waitFor(() -> texts(mine).equals(Arrays.asList("推荐", "头条", "体育"))));
		// A channel moved to "more" is added at its end.
		assertEquals(Arrays.asList("娱乐", "财经", "汽车", "科技"), texts(more));
		idle(250);                  // taps closer than 200 ms are dropped
		NewsTab.tapRow(more, 0);            // 娱乐 comes to "mine"
		assertTrue(waitFor(() -> texts(more).equals(Arrays.asList("财经", "汽车", "科技"))));
		assertEquals(Arrays.asList("推荐", "头条", "体育", "娱乐"), texts(mine));
		// Closing the editor applies "mine" to the indicator, in the same order.
		activity.findViewById(R.id.layout_more).performClick();
		assertTrue(waitFor(() -> texts(activity.findViewById(R.id.indicator)).equals(Arrays.asList("推荐", "头条", "体育", "娱乐"))));

		// started again, the stored channels win over the server's "selected"
		activity.finish();
		LauncherActivity again = NewsTab.start();
		assertTrue(waitFor(() -> texts(again.findViewById(R.id.indicator)).equals(Arrays.asList("推荐", "头条", "体育", "娱乐"))));
		// The server's reply may come later. After a second the stored order must still be shown,
		// not the server's selection.
		idle(1000);
		assertEquals(Arrays.asList("推荐", "头条", "体育", "娱乐"), texts(again.findViewById(R.id.indicator)));
	}
}
