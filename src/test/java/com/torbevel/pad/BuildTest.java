/*
 * Checks under Robolectric that the running application is TorbeVelApp and that the search screen,
 * once set up, joins the application's activity list and, when a keyword is typed and the search
 * button clicked, asks its web view for the expected result URL.
 */
package com.torbevel.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.webkit.WebView;

import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.news.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The build: the manifest's application and a declared screen start and show their views. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

	@Test
	public void newsSearchSendsTheKeywordToTheSearchPage() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof TorbeVelApp);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
		SearchActivity activity = controller.get();
		// setup() has run create, start and resume, so the activity must already be in the list by
		// this point.
		assertTrue(TorbeVelApp.getInstance().getActivityList().contains(activity));
		((EditText) activity.findViewById(R.id.keyword)).setText("平板");
		((Button) activity.findViewById(R.id.btn_search)).performClick();
		// The WebView shadow records the URL handed to it, so the request is read without loading
		// anything.
		String url = shadowOf((WebView) activity.findViewById(R.id.search_result)).getLastLoadedUrl();
		assertEquals("http://news.baidu.com/ns?word=%C6%BD%B0%E5&tn=news&from=news&cl=2&rn=20&ct=1", url);
	}
}
