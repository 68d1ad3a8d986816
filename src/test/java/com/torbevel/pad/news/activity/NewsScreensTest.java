/*
 * Builds four news activities directly after starting Backend and checks that each shows its data
 * or layout. The portal must list the four channels and more than two news rows. The article page
 * must load the URL given in its URL extra. The mine and settings screens only need to inflate.
 */
package com.torbevel.pad.news.activity;

import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.torbevel.pad.Backend;
import com.torbevel.pad.R;
import com.torbevel.pad.news.NewsTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The news screens nothing in the app opens (reached by an intent): the news portal, a plain article page, mine, settings. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

	@Test
	public void screensShowTheirData() {
		Backend.start();
		NewsMainActivity main = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
		// The channels and the list load after setup, so both are polled.
		assertTrue(waitFor(() -> NewsTab.texts(main.findViewById(R.id.indicator)).equals(Arrays.asList("推荐", "头条", "科技", "体育"))));
		assertTrue(waitFor(() -> {
			ListView list = (ListView) main.findViewById(R.id.news_listView);
			// The list or its adapter may not exist yet, hence the null checks before counting
			// rows.
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2;
		}));
		assertEquals("看新闻", ((android.widget.TextView) main.findViewById(R.id.actionbar_title)).getText().toString());

		Intent page = new Intent(RuntimeEnvironment.getApplication(), NewsItemActivity.class)
				.putExtra("URL", "http://mobile.app.example/static/news/10003.html");
		NewsItemActivity item = Robolectric.buildActivity(NewsItemActivity.class, page).setup().get();
		// The page loads the given URL unchanged.
		assertEquals("http://mobile.app.example/static/news/10003.html",
				shadowOf((WebView) item.findViewById(R.id.webview_browser)).getLastLoadedUrl());

		assertTrue(Robolectric.buildActivity(NewsMineActivity.class).setup().get().findViewById(android.R.id.content) != null);
		assertTrue(Robolectric.buildActivity(NewsSettingActivity.class).setup().get()
				.findViewById(R.id.news_textsize_radiogroup) != null);
	}
}
