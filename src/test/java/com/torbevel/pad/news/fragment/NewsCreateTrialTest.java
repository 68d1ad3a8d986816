package com.torbevel.pad.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.login.LoginActivity;
import com.torbevel.pad.news.activity.NewsCreateActivity;
import com.torbevel.pad.news.fragment.NewsCreateCCTVNFreagment;
import com.torbevel.pad.news.fragment.NewsCreateFreagment;
import com.torbevel.pad.news.fragment.NewsCreatePaperFreagment;
import com.torbevel.pad.ugc.SendUgcActivity;
import com.torbevel.pad.ugc.UGCActivity;
import com.torbevel.pad.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Throw-away: the post menu's top title, the three create tabs, login prompt, share and send. */
@RunWith(RobolectricTestRunner.class)
public class NewsCreateTrialTest {

	@Test
	public void topTitleOpensNewsCreate() {
		UGCActivity ugc = Robolectric.buildActivity(UGCActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, ugc.findViewById(R.id.ugc_top_title).getVisibility());
		ugc.findViewById(R.id.ugc_top_title).performClick();
		Intent next = shadowOf(ugc).getNextStartedActivity();
		assertEquals(NewsCreateActivity.class.getName(), next.getComponent().getClassName());

		NewsCreateActivity create = Robolectric.buildActivity(NewsCreateActivity.class, next).setup().get();
		create.onBackPressed();
		assertEquals(8, shadowOf(create).getResultCode());
		// UGCActivity passes the child's code 8 on as 9
		shadowOf(ugc).receiveResult(next, 8, shadowOf(create).getResultIntent());
		assertEquals(9, shadowOf(ugc).getResultCode());
		assertTrue(ugc.isFinishing());
	}

	@Test
	public void threeTabsInflate() {
		NewsCreateActivity create = Robolectric.buildActivity(NewsCreateActivity.class).setup().get();
		FragmentTabHost host = (FragmentTabHost) create.findViewById(R.id.tabhost);
		// Robolectric's TabHost shadow keeps the specs itself (the indicators are not added to the widget)
		String[] tags = { "tv", "news", "paper" };
		String[] titles = { "上电视", "上新闻", "上报纸" };
		Class<?>[] types = { NewsCreateFreagment.class, NewsCreateCCTVNFreagment.class, NewsCreatePaperFreagment.class };
		for (int i = 0; i < 3; i++) {
			View indicator = ((org.robolectric.shadows.ShadowTabHost.ShadowTabSpec) org.robolectric.shadow.api.Shadow.extract(shadowOf(host).getSpecByTag(tags[i]))).getIndicatorAsView();
			assertEquals(titles[i], ((TextView) indicator.findViewById(R.id.tab_text)).getText().toString());
			host.setCurrentTab(i);
			shadowOf(Looper.getMainLooper()).idle();
			Fragment f = create.getSupportFragmentManager().findFragmentById(R.id.content_tab);
			assertTrue(types[i].isInstance(f));
			assertNotNull(f.getView().findViewById(R.id.btn_ok));
			System.out.println("tab " + i + " " + f.getClass().getSimpleName() + " " + f.getView().getWidth() + "x" + f.getView().getHeight());
		}
		assertEquals("我要上头条", ((TextView) create.findViewById(R.id.actionbar_title)).getText().toString());
	}

	private static void signIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("torbevel", Context.MODE_PRIVATE).edit()
				.putString("NickResponse", "{\"result_code\":\"A00\",\"datas\":{\"userId\":42,\"nickname\":\"小明\",\"loginname\":\"xm\"}}")
				.commit();
	}

	/** Gives the fragment a photo as the camera would: a JPEG at the file it named, then result 3. */
	private static void pickPhoto(Fragment f) throws Exception {
		f.getView().findViewById(R.id.btn_pic).performClick();
		// the popup's camera row
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.pop_camero).performClick();
		Intent camera = shadowOf(f.getActivity()).getNextStartedActivity();
		File target = new File(((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF00AA00);
		FileOutputStream out = new FileOutputStream(target);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		f.onActivityResult(3, Activity.RESULT_OK, null);
	}

	private static void setTitle(Fragment f, String title) {
		f.getView().findViewById(R.id.btn_tile_big).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) popup.findViewById(R.id.dialog_title_edit)).setText(title);
		popup.findViewById(R.id.dialog_title_confirm).performClick();
		assertEquals(title, ((TextView) f.getView().findViewById(R.id.tv_news_title_big)).getText().toString());
	}

	@Test
	public void newsTabSharesAndSends() throws Exception {
		ShadowLog.stream = System.out;
		signIn();
		ActivityController<NewsCreateActivity> c = Robolectric.buildActivity(NewsCreateActivity.class).setup();
		NewsCreateActivity create = c.get();
		((FragmentTabHost) create.findViewById(R.id.tabhost)).setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		NewsCreateCCTVNFreagment f = (NewsCreateCCTVNFreagment) create.getSupportFragmentManager().findFragmentById(R.id.content_tab);
		pickPhoto(f);
		setTitle(f, "我上新闻了");
		f.getView().findViewById(R.id.btn_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		boolean shared = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareSDK")) {
			shared |= item.msg.startsWith("share to Wechat") && item.msg.contains("我上新闻了");
		}
		assertTrue(shared);
		assertTrue(f.shareImageFile.length() > 0);

		f.getView().findViewById(R.id.btn_ok).performClick();
		Intent send = shadowOf(create).getNextStartedActivity();
		assertEquals(SendUgcActivity.class.getName(), send.getComponent().getClassName());
		assertEquals(f.shareImageFile.getAbsolutePath(), send.getStringExtra("fileName"));
		assertEquals(1, send.getIntExtra("ugcType", -1));
		// SendUgcActivity shows the picture
		SendUgcActivity sendUgc = Robolectric.buildActivity(SendUgcActivity.class, send).setup().get();
		assertEquals(View.VISIBLE, sendUgc.findViewById(R.id.img_ugc_photo).getVisibility());
		// its answer (code 8, sendUgc 1) reaches the fragment through the activity, which ends with 8
		shadowOf(create).receiveResult(send, 8, new Intent().putExtra("sendUgc", 1));
		assertEquals(8, shadowOf(create).getResultCode());
		assertEquals(1, shadowOf(create).getResultIntent().getIntExtra("sendUgc", -1));
		assertTrue(create.isFinishing());
	}

	@Test
	public void paperTabAsksForLogin() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("torbevel", Context.MODE_PRIVATE).edit().clear().commit();
		NewsCreateActivity create = Robolectric.buildActivity(NewsCreateActivity.class).setup().get();
		((FragmentTabHost) create.findViewById(R.id.tabhost)).setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		NewsCreatePaperFreagment f = (NewsCreatePaperFreagment) create.getSupportFragmentManager().findFragmentById(R.id.content_tab);
		f.getView().findViewById(R.id.btn_ok).performClick();
		pickPhoto(f);
		setTitle(f, "头版头条");
		f.getView().findViewById(R.id.btn_ok).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = shadowOf(create).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("ugc", login.getStringExtra("from"));
	}

	@Test
	public void tvTabSendsItsPicture() throws Exception {
		signIn();
		NewsCreateActivity create = Robolectric.buildActivity(NewsCreateActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		NewsCreateFreagment f = (NewsCreateFreagment) create.getSupportFragmentManager().findFragmentById(R.id.content_tab);
		f.getView().findViewById(R.id.btn_channel).performClick();
		AlertDialog channels = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(channels).clickOnItem(3);
		pickPhoto(f);
		f.getView().findViewById(R.id.btn_ok).performClick();
		assertEquals(null, shadowOf(create).getNextStartedActivity());
		assertEquals("请选择标题", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString());
		setTitle(f, "电视上的我");
		f.getView().findViewById(R.id.btn_ok).performClick();
		Intent send = shadowOf(create).getNextStartedActivity();
		assertNotNull(send);
		assertEquals(SendUgcActivity.class.getName(), send.getComponent().getClassName());
		assertTrue(new File(send.getStringExtra("fileName")).length() > 0);
		System.out.println("ugc dir " + FileUtils.getUgcPhotoDir() + " sent " + send.getStringExtra("fileName"));
	}
}
