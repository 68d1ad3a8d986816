/*
 * Exercises the news-picture maker reached from the UGC screen's title button. NewsCreateActivity
 * holds fragments tagged "tv", "news" and "paper" behind a TabHost. Each must refuse 完成 without a
 * photo, accept a camera shot and a title, and then start SendUgcActivity with ugcType 1 and a
 * non-empty picture file. makePicture calls editTitle and send, and inPopup reaches each
 * fragment's private popupWindow by reflection. The last picture is really posted, the backend's
 * printed line is checked, and the send result is fed back so the maker finishes with code 8.
 */
package com.torbevel.pad.news.fragment;

import static com.torbevel.pad.Device.toast;
import static com.torbevel.pad.Device.idle;
import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.torbevel.pad.R;
import com.torbevel.pad.cricles.CircleTabTest;
import com.torbevel.pad.news.activity.NewsCreateActivity;
import com.torbevel.pad.ugc.SendUgcActivity;
import com.torbevel.pad.ugc.UGCActivity;
import com.torbevel.pad.news.NewsTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** "上头条": each of NewsCreateActivity's three templates makes a picture from a photo and a title and posts it. */
@RunWith(RobolectricTestRunner.class)
public class NewsCreateTest {

	/** A view of the fragment's open popup. */
	static View inPopup(Fragment f, int id) throws Exception {
		// getDeclaredField looks only at the fragment's concrete class, not its superclasses, so
		// popupWindow must be declared there or NoSuchFieldException is thrown.
		java.lang.reflect.Field field = f.getClass().getDeclaredField("popupWindow");
		field.setAccessible(true);
		// If no popup has been opened yet the field is null and this line throws
		// NullPointerException, so callers click the opening button first.
		return ((PopupWindow) field.get(f)).getContentView().findViewById(id);
	}

	/** Photo from the camera, a title, then 完成: the picture goes to SendUgcActivity for request 7. */
	static Intent makePicture(NewsCreateActivity create, String tag, int titleButton) throws Exception {
		Fragment f = create.getSupportFragmentManager().findFragmentByTag(tag);
		// Pressing 完成 before any photo is chosen must only toast, so the no-image guard is checked
		// before the normal path.
		f.getView().findViewById(R.id.btn_ok).performClick();
		assertEquals("请先选择图片", toast());

		f.getView().findViewById(R.id.btn_pic).performClick();
		inPopup(f, R.id.pop_camero).performClick();
		// getNextStartedActivityForResult consumes the pending start, so each later call sees the
		// next start after it.
		ShadowActivity.IntentForResult camera = shadowOf(create).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// No camera runs: a sample PNG is written to the file named by the intent's EXTRA_OUTPUT
		// Uri, and RESULT_OK is delivered with no data intent, as a camera app writing to that Uri
		// would do.
		Files.write(Paths.get(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()),
				Files.readAllBytes(Paths.get("stubs/server/data/static/news/p2.png")));
		shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);

		editTitle(f, titleButton, "我上头条了");
		return send(create, f);
	}

	/** A title button, the popup's text, then 确定. */
	static void editTitle(Fragment f, int titleButton, String title) throws Exception {
		f.getView().findViewById(titleButton).performClick();
		((EditText) inPopup(f, R.id.dialog_title_edit)).setText(title);
		inPopup(f, R.id.dialog_title_confirm).performClick();
	}

	/** 完成, then the picture goes to SendUgcActivity for request 7. */
	static Intent send(NewsCreateActivity create, Fragment f) {
		f.getView().findViewById(R.id.btn_ok).performClick();
		ShadowActivity.IntentForResult send = shadowOf(create).getNextStartedActivityForResult();
		assertEquals(SendUgcActivity.class.getName(), send.intent.getComponent().getClassName());
		// ugcType 1 is the kind this maker sends, and the fileName extra must name a file already
		// written with data.
		assertEquals(1, send.intent.getIntExtra("ugcType", -1));
		assertTrue(new File(send.intent.getStringExtra("fileName")).length() > 0);
		return send.intent;
	}

	@Test
	public void eachTemplatePostsItsPicture() throws Exception {
		NewsTab.start();
		NewsArticleTest.registerDevice();
		UGCActivity ugc = Robolectric.buildActivity(UGCActivity.class).setup().get();
		ugc.findViewById(R.id.ugc_top_title).performClick();
		Intent toCreate = shadowOf(ugc).getNextStartedActivity();
		NewsCreateActivity create = Robolectric.buildActivity(NewsCreateActivity.class, toCreate).setup().get();
		TabHost tabs = (TabHost) create.findViewById(R.id.tabhost);

		// The first picture comes from the "tv" template, which then stays in use for the title
		// and channel checks below.
		makePicture(create, "tv", R.id.btn_tile_big);
		// 上电视: each title button writes its own line; a channel with its own template checks its own title
		Fragment tv = create.getSupportFragmentManager().findFragmentByTag("tv");
		editTitle(tv, R.id.btn_tile_small, "游客络绎不绝");
		editTitle(tv, R.id.btn_gundong, "本台记者报道");
		assertEquals("我上头条了", CircleTabTest.text(tv.getView(), R.id.tv_news_title_big));
		assertEquals("游客络绎不绝", CircleTabTest.text(tv.getView(), R.id.tv_news_title_small));
		assertEquals("本台记者报道", CircleTabTest.text(tv.getView(), R.id.tv_news_gundong));
		// cctv9 has its own frame and welcome images
		tv.getView().findViewById(R.id.btn_channel).performClick();
		// clickOnItem(3) picks the fourth entry of the channel dialog, after which the film frame
		// views and the cctv9 image view must all be visible.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
		for (int id : new int[] { R.id.img_news_film, R.id.img_news_film_top, R.id.img_news_film_bottom, R.id.img_news_cctv9 }) {
			assertEquals(View.VISIBLE, tv.getView().findViewById(id).getVisibility());
		}
		tv.getView().findViewById(R.id.btn_channel).performClick();
		// Picking item 1 switches to a template that needs its own second title; with that title
		// still empty, 完成 toasts 请选择标题 instead of sending.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		tv.getView().findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择标题", toast());
		editTitle(tv, R.id.btn_news_title2, "中山陵秋色正浓");
		assertEquals("中山陵秋色正浓", CircleTabTest.text(tv.getView(), R.id.tv_news_title2));
		send(create, tv);
		// Switching tabs shows the next template, and idle(100) lets the main looper run so its
		// fragment view exists before makePicture looks it up by tag.
		tabs.setCurrentTab(1);
		idle(100);
		makePicture(create, "news", R.id.btn_tile_big);
		tabs.setCurrentTab(2);
		idle(100);
		Intent toSend = makePicture(create, "paper", R.id.btn_tile_big);

		// Only the third picture is actually posted: SendUgcActivity is built from the captured
		// intent and its send button pressed while backendLog records the console.
		SendUgcActivity send = Robolectric.buildActivity(SendUgcActivity.class, toSend).setup().get();
		String log = com.torbevel.pad.ugc.UgcPostTest.backendLog(() -> {
			send.findViewById(R.id.btn_ugc_send).performClick();
			assertTrue(waitFor(send::isFinishing));
		});
		// The two spaces after the colon come from an empty caption, since none was typed; the
		// uploaded name must be upload- followed by digits and .jpg.
		assertTrue(log, log.matches("(?s).*tiding \\S+ by .+:  with upload-\\d+\\.jpg.*"));
		// Delivering code 8 with SendUgcActivity's result intent must make the maker set code 8,
		// carry sendUgc 1 and finish.
		shadowOf(create).receiveResult(toSend, 8, shadowOf(send).getResultIntent());
		assertEquals(8, shadowOf(create).getResultCode());
		assertEquals(1, shadowOf(create).getResultIntent().getIntExtra("sendUgc", -1));
		assertTrue(create.isFinishing());
	}
}
