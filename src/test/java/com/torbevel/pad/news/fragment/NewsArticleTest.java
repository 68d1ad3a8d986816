/*
 * Walks an article opened from the news tab through its features against the example server URLs.
 * These cover the page, browse and like counts, commenters and bullet comments, the bullet switch
 * and text size in the more popup, sharing, and text and voice comments. open repeats the list
 * tap, builds NewsBrowserActivity from the intent that tap started and waits for its fragment.
 * registerDevice stores a registered device reply in NickResponse, which the comment test needs;
 * the last test stores a reply with userId 0 instead.
 */
package com.torbevel.pad.news.fragment;

import static com.torbevel.pad.Device.toast;
import static com.torbevel.pad.Device.idle;
import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.news.NewsTab;
import com.torbevel.pad.news.activity.NewsBrowserActivity;
import com.torbevel.pad.news.activity.NewsCommnetActivity;
import com.torbevel.pad.utils.HttpHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/** An article: the page, like and its count, browses, commenters and bullet comments, text and voice comments, text size, share. */
@RunWith(RobolectricTestRunner.class)
public class NewsArticleTest {

	/** Opens the article in the news list's row as the list's tap does. */
	static NewsItemFragmentNew open(LauncherActivity launcher, String keyword, int row) {
		// Article rows start one position down in the list, so row 0 is tapped at position 1.
		NewsFragment page = NewsFragmentTest.shownPage(launcher, keyword);
		NewsTab.tapRow(page.listView, row + 1);
		// The tap only records a start request, so the browser activity is built from that intent.
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		NewsBrowserActivity browser = Robolectric.buildActivity(NewsBrowserActivity.class, intent).setup().get();
		// A one-element array lets the lambda keep the fragment it finds. The wait also needs the
		// fragment's view, not just the fragment.
		NewsItemFragmentNew[] f = new NewsItemFragmentNew[1];
		assertTrue(waitFor(() -> (f[0] = (NewsItemFragmentNew) browser.getFragmentManager().findFragmentById(R.id.container)) != null
				&& f[0].getView() != null));
		return f[0];
	}

	/** The device as the user-information screen leaves it: registered, with its user id in NickResponse. */
	static void registerDevice() throws Exception {
		// Posts the device id as form data and stores the reply body unparsed.
		String reply = HttpHelper.postForm("http://mobile.tabletapp.example/v1/api/imusers/register/deviceimei",
				java.util.Collections.singletonList(new org.apache.http.message.BasicNameValuePair("deviceimei",
						com.torbevel.pad.utils.SystemUtils.getDeviceId()))).getBody();
		RuntimeEnvironment.getApplication().getSharedPreferences("torbevel", Context.MODE_PRIVATE).edit()
				.putString("NickResponse", reply).commit();
	}

	static JSONObject get(String url) throws Exception {
		return new JSONObject(HttpHelper.get(url).getBody());
	}

	static void touch(View v, int action, float y) {
		// Both event times are the current uptime, with x fixed at 10. A DOWN then UP sent one
		// after the other is a quick tap unless the test idles between them, as the voice comment
		// does.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	@Test
	public void articleShowsItsPageCountsAndCommenters() throws Exception {
		LauncherActivity launcher = NewsTab.start();
		// Read before opening, so the test can show that opening adds exactly one browse.
		int browsed = get("http://mobile.app.example/v1/api/stat/browses/10001").getInt("count");
		NewsItemFragmentNew article = open(launcher, "hot", 0);
		assertEquals("http://mobile.app.example/static/news/10001.html", shadowOf(article.mWebView).getLastLoadedUrl());
		View commenters = article.getView().findViewById(R.id.news_info_users_contioner);
		assertTrue(waitFor(() -> NewsTab.texts(commenters).containsAll(java.util.Arrays.asList("小红", "阿强"))));   // the seeded ones
		assertTrue(article.textList.contains("小红:降温了记得加衣服"));
		assertEquals(View.VISIBLE, article.danMuView.getVisibility());
		assertEquals(browsed + 1, get("http://mobile.app.example/v1/api/stat/browses/10001").getInt("count"));

		String likes = article.imgTip.getText().toString();
		assertTrue(waitFor(() -> article.imgTip.getText().length() > 0));
		article.imgTip.performClick();
		assertTrue(waitFor(() -> {
			try {
				// Polls the server count for userId 0. Any exception while polling counts as not
				// there yet.
				return get("http://mobile.app.example/v1/api/like/count?resourceId=10001&type=news&userId=0").getInt("datas") == 1;
			} catch (Exception e) {
				return false;
			}
		}));
		article.getActivity().finish();
		// A reopened article shows the stored like count of 1.
		NewsItemFragmentNew again = open(launcher, "hot", 0);
		assertTrue(waitFor(() -> "1".equals(again.imgTip.getText().toString())));

		// bullet comments off, and kept off
		again.btnMore.performClick();
		// The more popup is a private field, reached by reflection to find the bullet switch
		// inside it.
		java.lang.reflect.Field popup = NewsItemFragmentNew.class.getDeclaredField("morepopup");
		popup.setAccessible(true);
		PopupWindow more = (PopupWindow) popup.get(again);
		View danmuSwitch = more.getContentView().findViewById(R.id.btn_news_dan2);
		// The switch is pressed with a raw DOWN then UP touch at y 5.
		touch(danmuSwitch, MotionEvent.ACTION_DOWN, 5);
		touch(danmuSwitch, MotionEvent.ACTION_UP, 5);
		assertEquals(View.GONE, again.layoutDanmu.getVisibility());
		assertEquals(false, again.preferences.getBoolean("danmuOpen", true));
		// An article opened while the preference is off still loads the bullet texts but keeps the
		// bullet view INVISIBLE.
		NewsItemFragmentNew off = open(launcher, "hot", 0);
		assertTrue(waitFor(() -> off.textList.contains("小红:降温了记得加衣服")));
		assertEquals(View.INVISIBLE, off.danMuView.getVisibility());
		off.getActivity().finish();

		// text size: larger, stored, page loaded again
		more.getContentView().findViewById(R.id.btn_news_more_textSize).performClick();
		// The size dialog is read from the fragment's dialog field after the click opens it.
		AlertDialog sizes = again.dialog;
		sizes.findViewById(R.id.rb_big).performClick();
		sizes.findViewById(R.id.tv_news_textsize_ok).performClick();
		// The big choice stores 1. The test's default of 2 makes a missing value fail.
		assertEquals(1, again.preferences.getInt("textSize", 2));

		// share: the stand-in reports the page with its resource id
		idle(100);                   // the injected click listeners take one click per looper turn
		again.imgShar.performClick();
		// The share log must show the page URL with share=1 and the article's rid.
		assertTrue(waitFor(() -> ShadowLog.getLogsForTag("ShareSDK").stream().anyMatch(l -> l.msg.contains("10001.html?share=1")
				&& l.msg.contains("&rid=10001"))));
	}

	@Test
	public void textAndVoiceCommentsAreSentAndListed() throws Exception {
		LauncherActivity launcher = NewsTab.start();
		registerDevice();
		NewsItemFragmentNew article = open(launcher, "tech", 0);
		// The article's own id keys the comment search at the end.
		String id = String.valueOf(article.newsBean.getId());
		// The count is parsed only once it has text, since it loads after the view.
		assertTrue(waitFor(() -> article.newsTipNum != null && article.videoCommentNum.getText().length() > 0));
		int before = Integer.parseInt(article.videoCommentNum.getText().toString());

		article.getView().findViewById(R.id.ll_to_comment_edit).performClick();
		// Whitespace only counts as empty and is refused with a toast.
		article.popCommentEdit.setText("  ");
		article.getView().findViewById(R.id.pop_comment_send).performClick();
		assertEquals("评论内容不能为空", toast());

		article.popCommentEdit.setText("写得好");
		article.getView().findViewById(R.id.pop_comment_send).performClick();
		// A sent comment raises the count by one and clears the edit box.
		assertTrue(waitFor(() -> String.valueOf(before + 1).equals(article.videoCommentNum.getText().toString())));
		assertEquals("", article.popCommentEdit.getText().toString());

		// hold to talk, speak for two seconds, let go: the recording is uploaded
		View talk = article.getView().findViewById(R.id.comment_to_pop_ll);
		touch(talk, MotionEvent.ACTION_DOWN, 5);
		// While the finger is down, an AMR header and three bytes are written to the recorder's
		// output path, so there is a file to upload.
		try (FileOutputStream out = new FileOutputStream(article.voiceRecoder.getOutputPath())) {
			out.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1, 2, 3 });
		}
		// Holds for 2100 ms before the UP touch, a little over the two seconds of speech.
		idle(2100);
		touch(talk, MotionEvent.ACTION_UP, 5);
		// The upload is done once commenting is enabled again and no temp files remain.
		assertTrue(waitFor(() -> article.commentEnabled && article.tempFiles.isEmpty()));

		// amount=300 fetches the comments in one page. The newest comes first, so the voice entry
		// is at 0, the text at 1, and the count is up by two.
		JSONObject listed = get("http://mobile.app.example/v1/api/comments/search?resourceId=" + id + "&type=news&start=0&amount=300");
		assertEquals(before + 2, listed.getJSONObject("datas").getInt("count"));
		assertEquals("[语音]", listed.getJSONObject("datas").getJSONArray("content").getJSONObject(0).getString("content"));
		assertEquals("写得好", listed.getJSONObject("datas").getJSONArray("content").getJSONObject(1).getString("content"));
	}

	@Test
	public void aDeviceNotKnownToTheServerIsAskedToLogIn() {
		LauncherActivity launcher = NewsTab.start();
		// the nickname reply of a device the server has no account for
		RuntimeEnvironment.getApplication().getSharedPreferences("torbevel", Context.MODE_PRIVATE).edit()
				.putString("NickResponse", "{\"result_code\":\"A00\",\"datas\":{\"userId\":0,\"nickname\":\"平板用户\"}}").commit();
		// Opens the fourth article of the top list.
		NewsItemFragmentNew article = open(launcher, "top", 3);
		article.getView().findViewById(R.id.ll_to_comment_edit).performClick();
		article.popCommentEdit.setText("写得好");
		article.getView().findViewById(R.id.pop_comment_send).performClick();
		// With userId 0 in the stored reply, sending fails with the login-info toast.
		assertEquals("由于网络原因无法获取您的登陆信息，评论失败", toast());
	}
}
