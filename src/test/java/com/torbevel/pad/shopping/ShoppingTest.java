/*
 * Tests the shopping section against the local backend. The main screen's first tab fills its
 * list, and an item click starts ShoppingItemActivity, whose WebView loads the item's page. The
 * search screen loads a query URL only for a non-empty keyword. The comment screen refuses to send
 * while nobody is signed in. firstTabList finds the tab's fragment among the activity's fragments
 * once its view exists, which the first test polls for.
 */
package com.torbevel.pad.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.torbevel.pad.Backend;
import com.torbevel.pad.Device;
import com.torbevel.pad.R;
import com.torbevel.pad.shopping.activity.SearchActivity;
import com.torbevel.pad.shopping.activity.ShoppingCommentsActivity;
import com.torbevel.pad.shopping.activity.ShoppingItemActivity;
import com.torbevel.pad.shopping.activity.ShoppingMainActivity;
import com.torbevel.pad.shopping.bean.ShoppingItem;
import com.torbevel.pad.shopping.fragment.ShoppingFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shopping screen: its tabs of items, an item's page, the search, the comments screen. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	private static ListView firstTabList(ShoppingMainActivity shopping) {
		for (Fragment f : shopping.getSupportFragmentManager().getFragments()) {
			// The tab is matched by its tabName argument rather than by position, and a fragment
			// whose view is not created yet is skipped, so null means the tab is not ready yet.
			if (f instanceof ShoppingFragment && "女装".equals(f.getArguments().getString("tabName")) && f.getView() != null) {
				return (ListView) f.getView().findViewById(R.id.shopping_list);
			}
		}
		return null;
	}

	@Test
	public void tabListsItsItemsAndOpensAnItemPage() {
		ShoppingMainActivity shopping = Robolectric.buildActivity(ShoppingMainActivity.class).setup().get();
		assertTrue(Device.waitFor(() -> firstTabList(shopping) != null));
		ListView list = firstTabList(shopping);
		// The backend holds two items for this tab, with the wool coat first.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("羊毛呢大衣", ((ShoppingItem) list.getAdapter().getItem(0)).getTitle());
		// performItemClick with a null view and position 0 calls the list's item click listener
		// for the first item.
		list.performItemClick(null, 0, 0);
		Intent item = shadowOf(shopping).getNextStartedActivity();
		assertEquals(ShoppingItemActivity.class.getName(), item.getComponent().getClassName());
		ShoppingItemActivity page = Robolectric.buildActivity(ShoppingItemActivity.class, item).setup().get();
		assertEquals("http://mobile.videoapp.example/static/portal/shopping/s1.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		// Back on the main screen finishes the activity.
		shopping.onBackPressed();
		assertTrue(shopping.isFinishing());
	}

	/** An empty keyword is not searched. */
	@Test
	public void searchLoadsTheQueryButNotAnEmptyKeyword() {
		ShoppingMainActivity shopping = Robolectric.buildActivity(ShoppingMainActivity.class).setup().get();
		shopping.findViewById(R.id.actionbar_search).performClick();
		Intent next = shadowOf(shopping).getNextStartedActivity();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
		WebView result = (WebView) search.findViewById(R.id.search_result);
		search.findViewById(R.id.btn_search).performClick();
		// Searching with no keyword loads nothing, so the WebView's last loaded URL stays null.
		assertNull(shadowOf(result).getLastLoadedUrl());
		((EditText) search.findViewById(R.id.keyword)).setText("羽绒服");
		search.findViewById(R.id.btn_search).performClick();
		// The keyword must be encoded with Uri.encode before it is appended to the query.
		assertEquals("http://weigou.baidu.com/search?f=sug&q=" + Uri.encode("羽绒服"), shadowOf(result).getLastLoadedUrl());
	}

	/** Without a signed-in user a comment is not sent. */
	@Test
	public void commentWithoutLoginIsNotSent() {
		// Only a videoId extra is given and no user is signed in, so sending must toast 登录状态异常 and
		// leave the typed text in place.
		Intent intent = new Intent().putExtra("videoId", "1");
		ShoppingCommentsActivity comments = Robolectric.buildActivity(ShoppingCommentsActivity.class, intent).setup().get();
		((EditText) comments.findViewById(R.id.re_ed_comment)).setText("好评");
		comments.findViewById(R.id.re_send).performClick();
		assertEquals("登录状态异常", Device.toast());
		assertEquals("好评", ((EditText) comments.findViewById(R.id.re_ed_comment)).getText().toString());
	}
}
