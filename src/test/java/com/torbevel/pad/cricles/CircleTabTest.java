package com.torbevel.pad.cricles;

import static com.torbevel.pad.Device.idle;
import static com.torbevel.pad.Device.toast;
import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.easemob.chatuidemo.activity.ChatActivity1;
import com.torbevel.pad.Backend;
import com.torbevel.pad.R;
import com.torbevel.pad.cricles.activity.FrindsTrandsInfoActivity;
import com.torbevel.pad.cricles.activity.ImageShowActivityNew;
import com.torbevel.pad.cricles.activity.MyInfoActivity;
import com.torbevel.pad.cricles.baseclass.FriendDynamicsData;
import com.torbevel.pad.cricles.fragment.MyCricleBaseFragment;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.launcher.activity.MainTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The friends circle tab: the feed with likes and comments, a post and its comments, user pages, follows and friends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class CircleTabTest {
	private ActivityController<LauncherActivity> controller;
	private LauncherActivity launcher;

	@Before
	public void setUp() {
		Backend.start();
	}

	/**
	 * The launcher after the splash, on the circle tab with the first page of posts. The tablet has
	 * been started before (no first-run nickname); the "me" tab registers it, which gives it its user id.
	 */
	private ListView openCircleTab() {
		RuntimeEnvironment.getApplication().getSharedPreferences("torbevel", Context.MODE_PRIVATE).edit()
				.putBoolean("isFristOk", false).commit();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
		controller = Robolectric.buildActivity(LauncherActivity.class, main).setup().visible();
		launcher = controller.get();
		launcher.findViewById(R.id.ll_pass).performClick();
		android.widget.TabWidget tabs = (android.widget.TabWidget) launcher.findViewById(android.R.id.tabs);
		tabs.getChildTabViewAt(MainTab.MySelf.getId()).performClick();
		assertTrue(waitFor(() -> launcher.getSharedPreferences("torbevel", Context.MODE_PRIVATE)
				.getString("NickResponse", "").matches(".*\"userId\":[1-9].*")));
		tabs.getChildTabViewAt(MainTab.EXPLORE.getId()).performClick();
		final ListView[] list = new ListView[1];
		assertTrue(waitFor(() -> (list[0] = (ListView) launcher.findViewById(R.id.crclePullToRef)) != null
				&& rowOf(list[0], "周末去湖边散步，天气真好") != null));
		return list[0];
	}

	/** The visible row of the post with this title. */
	static View rowOf(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			for (int id : new int[] { R.id.cicle_frist_content, R.id.cicle_second_content }) {
				View text = row.findViewById(id);
				if (text instanceof TextView && title.contentEquals(((TextView) text).getText())) {
					return row;
				}
			}
		}
		return null;
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A screen of the circle tab: "cricle_dynamics" (the feed) or "cricle_friends". */
	private android.support.v4.app.Fragment circleChild(String tag) {
		return launcher.getSupportFragmentManager().findFragmentByTag(MainTab.EXPLORE.name()).getChildFragmentManager()
				.findFragmentByTag(tag);
	}

	private Intent nextStarted() {
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void feedLikesAPostAndCommentsOnIt() {
		final ListView list = openCircleTab();
		// a new user follows no one: everyone's posts come as recommendations, newest first
		assertEquals("你关注的人还不够多，先去结识更多朋友吧", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
		assertEquals(5, MyCricleBaseFragment.dataList.size() - 1);
		// at the end of the feed no more posts come, and it keeps one recommendation line, at the top
		((MyCricleBaseFragment) circleChild("cricle_dynamics")).onLoadMore();
		idle(1000);
		assertEquals(5, MyCricleBaseFragment.dataList.size() - 1);
		assertEquals("title_intent", MyCricleBaseFragment.dataList.get(0).getItem_type());
		View row = rowOf(list, "周末去湖边散步，天气真好");
		assertEquals("小红", text(row, R.id.userName));
		assertEquals("2", text(row, R.id.btn_zan_num));
		assertEquals("1", text(row, R.id.btn_comment_num));

		// the pictures come from the backend (lake.png is 96 px wide)
		assertTrue(waitFor(() -> bitmapWidth(rowOf(list, "周末去湖边散步，天气真好").findViewById(R.id.cicle_frist_image1)) == 96));

		row.findViewById(R.id.btn_zan).performClick();
		assertTrue(waitFor(() -> "3".equals(text(rowOf(list, "周末去湖边散步，天气真好"), R.id.btn_zan_num))));
		assertTrue(((RadioButton) rowOf(list, "周末去湖边散步，天气真好").findViewById(R.id.circle_adapter_tip)).isChecked());

		rowOf(list, "周末去湖边散步，天气真好").findViewById(R.id.cicle_frist_image2).performClick();
		Intent images = nextStarted();
		assertEquals(ImageShowActivityNew.class.getName(), images.getComponent().getClassName());
		ImageShowActivityNew viewer = Robolectric.buildActivity(ImageShowActivityNew.class, images).setup().get();
		assertEquals("/lake.png", images.getStringExtra("image0"));
		assertTrue(((SliderLayout) viewer.findViewById(R.id.slider)) != null);

		rowOf(list, "周末去湖边散步，天气真好").findViewById(R.id.title_contioner).performClick();
		Intent open = nextStarted();
		assertEquals(FrindsTrandsInfoActivity.class.getName(), open.getComponent().getClassName());
		final FrindsTrandsInfoActivity post = Robolectric.buildActivity(FrindsTrandsInfoActivity.class, open).setup().get();
		final ListView comments = (ListView) post.findViewById(R.id.list);
		assertTrue(waitFor(() -> comments.getAdapter().getCount() == 2));   // the post header and one comment

		// an empty comment is not sent
		post.findViewById(R.id.btn_send_comment).performClick();
		idle(300);
		assertNull(toast());
		((EditText) post.findViewById(R.id.et_comment)).setText("我也想去");
		post.findViewById(R.id.btn_send_comment).performClick();
		assertTrue(waitFor(() -> comments.getAdapter().getCount() == 3));
		assertEquals("2", text(post.getWindow().getDecorView(), R.id.btn_comment_num));
		assertEquals("", ((EditText) post.findViewById(R.id.et_comment)).getText().toString());
		// the feed's row is told the new count
		assertEquals(2, MyCricleBaseFragment.dataList.get(open.getIntExtra("postion", -1)).getCommentsCount());

		// the feed read again from the server keeps the comment
		((MyCricleBaseFragment) circleChild("cricle_dynamics")).onRefresh();
		assertTrue(waitFor(() -> rowOf(list, "周末去湖边散步，天气真好") != null
				&& "2".equals(text(rowOf(list, "周末去湖边散步，天气真好"), R.id.btn_comment_num))));
	}

	/** Pauses the launcher while another screen is used, then brings it back (its fragments start again). */
	private <T extends android.app.Activity> T over(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		controller.pause().stop();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void back() {
		controller.restart().resume();
	}

	@Test
	public void followingFromAUserPageAndAChatMakesFriends() {
		final ListView feed = openCircleTab();
		// 小红's page: her posts, and a follow
		rowOf(feed, "周末去湖边散步，天气真好").findViewById(R.id.avatar).performClick();
		final MyInfoActivity page = over(MyInfoActivity.class, nextStarted());
		assertEquals("小红", ((TextView) page.findViewById(R.id.name_text)).getText().toString());
		final ListView posts = (ListView) page.findViewById(R.id.list);
		assertTrue(waitFor(() -> page.findViewById(R.id.content_view).isShown() && posts.getAdapter().getCount() >= 2 + 2));
		page.findViewById(R.id.iv_attention).performClick();
		assertTrue(waitFor(() -> "关注成功".equals(toast())));
		back();

		// a chat with 阿强 from his post, and a follow there
		rowOf(feed, "下雪了").findViewById(R.id.btn_letter).performClick();
		Intent chatIntent = nextStarted();
		assertEquals("circle-tablet-02", chatIntent.getStringExtra("userId"));
		final ChatActivity1 chat = over(ChatActivity1.class, chatIntent);
		assertEquals("阿强", ((TextView) chat.findViewById(R.id.name)).getText().toString());
		idle(500);
		chat.findViewById(R.id.iv_attention).performClick();
		assertTrue(waitFor(() -> image(chat.findViewById(R.id.iv_attention)) == R.drawable.btn_nav_attent_cancel));
		back();

		// the friends list, by pinyin: 阿强 (A) before 小红 (X); a row opens the chat
		launcher.findViewById(R.id.cricle_tab_friends).performClick();
		final ListView friends = (ListView) circleChild("cricle_friends").getView().findViewById(R.id.list);
		assertTrue(waitFor(() -> friends.getAdapter().getCount() == 2 && friends.getChildCount() == 2));
		assertEquals("阿强", text(friends.getChildAt(0), R.id.name));
		assertEquals("小红", text(friends.getChildAt(1), R.id.name));
		friends.performItemClick(friends.getChildAt(1), 1, 1);
		assertEquals("circle-tablet-01", nextStarted().getStringExtra("userId"));

		// the feed now holds the friends' posts only, without the recommendation line
		launcher.findViewById(R.id.cricle_tab_dynamics).performClick();
		((MyCricleBaseFragment) circleChild("cricle_dynamics")).onRefresh();
		assertTrue(waitFor(() -> titles().equals("[周末去湖边散步，天气真好, 下雪了, 新学了一道菜]")));

		// unfollow on 小红's page
		assertTrue(waitFor(() -> rowOf(feed, "周末去湖边散步，天气真好") != null));
		rowOf(feed, "周末去湖边散步，天气真好").findViewById(R.id.avatar).performClick();
		final MyInfoActivity again = over(MyInfoActivity.class, nextStarted());
		assertTrue(waitFor(() -> image(again.findViewById(R.id.iv_attention)) == R.drawable.btn_nav_attent_cancel1));
		again.findViewById(R.id.iv_attention).performClick();
		assertTrue(waitFor(() -> image(again.findViewById(R.id.iv_attention)) == R.drawable.btn_nav_attent_add1));
	}

	/** The titles of the posts in the feed, in order. */
	static String titles() {
		java.util.List<String> titles = new java.util.ArrayList<String>();
		for (FriendDynamicsData post : MyCricleBaseFragment.dataList) {
			titles.add(post.getTitle());
		}
		return titles.toString();
	}

	static int bitmapWidth(View view) {
		android.graphics.drawable.Drawable d = ((android.widget.ImageView) view).getDrawable();
		return d instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	static int image(View view) {
		return shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId();
	}
}
