/*
 * Drives an article's comment screen under Robolectric. The launcher's news tab is started, a
 * device is registered, and the article's comment button must start NewsCommnetActivity with type
 * "news". That activity is then built from the captured intent. The test polls the list until the
 * single stored comment shows. It then checks that a blank entry is refused with a toast, and that
 * a real one is sent, after which the list grows and the input field is cleared.
 */
package com.torbevel.pad.news.fragment;

import static com.torbevel.pad.Device.toast;
import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torbevel.pad.R;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.news.NewsTab;
import com.torbevel.pad.news.activity.NewsCommnetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The comments screen of an article: its comments listed, an empty one refused, a new one sent and listed first. */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentsTest {

	@Test
	public void commentsAreListedAndANewOneJoinsThem() throws Exception {
		LauncherActivity launcher = NewsTab.start();
		NewsArticleTest.registerDevice();
		NewsItemFragmentNew article = NewsArticleTest.open(launcher, "hot", 1);
		article.btnNewsComment.performClick();
		Intent intent = shadowOf(article.getActivity()).getNextStartedActivity();
		assertEquals(NewsCommnetActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("news", intent.getStringExtra("type"));

		NewsCommnetActivity comments = Robolectric.buildActivity(NewsCommnetActivity.class, intent).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.news_comment_list);
		// waitFor polls because the comments arrive asynchronously from the backend; reading the
		// count straight after setup could still see an empty adapter.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		assertEquals("Bella：出行更方便了", list.getAdapter().getItem(0));

		EditText edit = (EditText) comments.findViewById(R.id.news_comment_edit);
		// A lone space still gets the empty-content toast, so whitespace on its own counts as
		// empty.
		edit.setText(" ");
		comments.findViewById(R.id.news_comment_send).performClick();
		assertEquals("评论内容不能为空", toast());

		edit.setText("说得对");
		comments.findViewById(R.id.news_comment_send).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
		// The new comment sits at index 0, ahead of the stored one; only the part after the
		// full-width colon is checked, since the part before it is not fixed by this test.
		assertTrue(((String) list.getAdapter().getItem(0)).endsWith("：说得对"));
		assertEquals("", edit.getText().toString());
	}
}
