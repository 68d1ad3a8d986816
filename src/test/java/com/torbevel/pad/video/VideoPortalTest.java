/*
 * Tests the video section against the local backend, mostly by driving screens and then reading
 * the backend's API to confirm what reached it. Each test starts signed out: the backend is
 * started, the Choreographer paused, and the token and login user cleared. signIn creates an
 * account, stores its token, fetches the user record and sets it as the app's login user. details
 * builds VideoDetailsActivity from a video record fetched through the app's data service. text and
 * textWith walk the whole tree but match only shown views, so pages of a pager that are off screen
 * are not matched.
 */
package com.torbevel.pad.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torbevel.pad.Backend;
import com.torbevel.pad.Device;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.IqiyiVideo;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.launcher.activity.UserCenterActivity;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.news.activity.NewsCommnetActivity;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.HttpHelper;
import com.torbevel.pad.utils.StringUtils;
import com.torbevel.pad.video.activity.VideoDetailsActivity;
import com.torbevel.pad.video.activity.VideoHistoryActivity;
import com.torbevel.pad.video.activity.VideoMainActivity;
import com.torbevel.pad.video.activity.VideoPlayActivity;
import com.torbevel.pad.video.activity.VideoSearchActivity;
import com.torbevel.pad.game.adapter.GameListAdapter;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import com.google.gson.Gson;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The video portal: channels and grids, details, search, and the user's history, favourites and comments. */
@RunWith(RobolectricTestRunner.class)
public class VideoPortalTest {
	/**
	 * Base of the API paths the tests query directly; video records are fetched from the same
	 * base.
	 */
	private static final String API = "http://mobile.videoapp.example/v1/api/";

	@Before
	public void signedOut() {
		Backend.start();
		// frames only as the clock moves: the search's WaitingDialog animates without end
		ShadowChoreographer.setPaused(true);
		// Both the token and the login user are reset, so every test is signed out unless it calls
		// signIn.
		CloudToken.accessToken = null;
		TorbeVelApp.instance.setLoginUser(new LoginUser());
	}

	/** A new account, signed in as LoginActivity leaves it: token, LoginUser, autoLogin. */
	static LoginUser signIn() throws Exception {
		// The same string goes to newAccount and to login as its second argument; the phone number
		// returned is the login name.
		String phone = Backend.newAccount("video1");
		CloudToken.setAccessToken(Backend.login(phone, "video1").getString("access_token"));
		List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
		params.add(new BasicNameValuePair("loginName", phone));
		// The user record is fetched by login name with the new token in a Bearer header, and the
		// reply must hold a user object, which Gson maps to LoginUser.
		JSONObject reply = new JSONObject(HttpHelper.postForm("http://service.example/v1/api/users/getUserByLoginName",
				params, Collections.singletonMap("Authorization", " Bearer " + CloudToken.getAccessToken())).getBody());
		assertTrue(reply.toString(), reply.has("user"));
		LoginUser user = new Gson().fromJson(reply.getString("user"), LoginUser.class);
		TorbeVelApp.instance.setLoginUser(user);
		// commit writes the preference synchronously, so screens built right after read autoLogin
		// as true.
		RuntimeEnvironment.getApplication().getSharedPreferences("torbevel", Context.MODE_PRIVATE).edit()
				.putBoolean("autoLogin", true).commit();
		return user;
	}

	static IqiyiVideo video(String id) {
		// The record comes through the app's own data service, so the bean is built as the app
		// itself builds it.
		return DataServiceFactory.getDataService().getVideoDetail(API + "videos/" + id);
	}

	static VideoDetailsActivity details(String id, boolean episodes) {
		Bundle extras = new Bundle();
		extras.putSerializable("VideoBean", video(id));
		// episode true makes the episodes tab available, which the play test relies on.
		extras.putBoolean("episode", episodes);
		extras.putFloat("score", 8.6f);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtras(extras);
		return Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
	}

	static String get(String url) {
		return HttpHelper.get(url).getBody();
	}

	/** The views under root with this id (all of them with id 0). */
	static List<View> views(View root, int id) {
		List<View> found = new ArrayList<View>();
		// Id 0 matches every view, so views(root, 0) returns the whole subtree in depth-first
		// order with root first.
		if (id == 0 || root.getId() == id) found.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), id));
		}
		return found;
	}

	static TextView text(View root, String text) {
		for (View v : views(root, 0)) {
			// isShown requires the view and all its ancestors to be visible and attached; the
			// first match in tree order is returned.
			if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
		}
		return null;
	}

	static TextView textWith(View root, String part) {
		for (View v : views(root, 0)) {
			// The same walk as text, but it matches a substring, for rows that show the comment
			// inside longer text.
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(part)) return (TextView) v;
		}
		return null;
	}

	static String textOf(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The grid page of the pager that shows this video. */
	static View gridPageWith(final View root, final String name) {
		// A one-element array lets the lambda record the page, since a captured local must be
		// effectively final.
		final View[] page = new View[1];
		assertTrue(Device.waitFor(() -> {
			for (View v : views(root, R.id.pull_refresh_grid)) {
				// The parent of each shown grid is searched for the name; when several match, the
				// last one in tree order is kept.
				if (v.isShown() && text((View) v.getParent(), name) != null) page[0] = (View) v.getParent();
			}
			return page[0] != null;
		}));
		return page[0];
	}

	@Test
	public void channelsShowGridsFiltersAndTheEditorAddsAChannel() throws Exception {
		VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.all_pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("推荐", pager.getAdapter().getPageTitle(0));
		// page 0: the recommendations, best scored first
		assertTrue(Device.waitFor(() -> text(pager, "小熊历险记") != null));

		pager.setCurrentItem(1);
		View movies = gridPageWith(pager, "星际远航");
		GridView grid = (GridView) movies.findViewById(android.R.id.list);
		assertEquals(4, grid.getAdapter().getCount());
		// The movie channel's list is cached on disk; the raw file must not contain the title
		// while its decryptWithDefaultKey output must, so the cache is stored encrypted.
		File cache = new File(FileUtils.getVideoCacheDir() + "movie");
		String stored = FileUtils.readFileToString(cache.getAbsolutePath());
		assertFalse(stored.contains("星际远航"));
		assertTrue(StringUtils.decryptWithDefaultKey(stored).contains("星际远航"));

		movies.findViewById(R.id.rbtn_Screening).performClick();
		// The filter's radio group is in the latest popup window recorded by the application
		// shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RadioGroup types = (RadioGroup) popup.getContentView().findViewById(R.id.rg_video_type);
		text(types, "科幻").performClick();
		// 科幻 narrows the grid to the one matching film; 动画 matches nothing here, empties the grid
		// and toasts.
		assertTrue(Device.waitFor(() -> grid.getAdapter().getCount() == 1));
		assertEquals("星际远航", ((IqiyiVideo) grid.getAdapter().getItem(0)).getVideoName());
		text(types, "动画").performClick();
		assertTrue(Device.waitFor(() -> grid.getAdapter().getCount() == 0));
		assertEquals("抱歉，未找到相关视频", Device.toast());

		// the channel editor: a channel of the others joins the user's tabs
		main.findViewById(R.id.layout_more).performClick();
		GridView others = (GridView) main.findViewById(R.id.otherGridView);
		// Two other channels are offered, and tapping the first adds it as a fifth page titled 综艺.
		assertTrue(Device.waitFor(() -> others.getChildCount() == 2));
		others.performItemClick(others.getChildAt(0), 0, 0);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals("综艺", pager.getAdapter().getPageTitle(4));
		// the pager made its pages anew: they finish loading here, so no reply of theirs reaches the next test
		gridPageWith(pager, "星际远航");
		gridPageWith(pager, "家有儿女");
	}

	@Test
	public void detailsFavouriteLikeCommentVoteAndComments() throws Exception {
		final LoginUser user = signIn();
		final VideoDetailsActivity d = details("1001", false);
		final ListView hot = (ListView) d.findViewById(R.id.list_hot_comments);
		d.findViewById(R.id.rb_tab4).performClick();
		// Both conditions are polled together: two hot comments in the list and the count view
		// reading 2.
		assertTrue(Device.waitFor(() -> hot.getChildCount() == 2 && "2".equals(textOf(d.getWindow().getDecorView(), R.id.video_comment_num))));
		assertEquals("影迷小王", ((TextView) views(hot, R.id.user_name).get(0)).getText().toString());
		assertEquals("1", ((TextView) views(hot, R.id.text_no).get(0)).getText().toString()); // the stored down votes
		assertEquals("2", ((TextView) views(hot, R.id.text_no).get(1)).getText().toString());
		GridView related = (GridView) d.findViewById(R.id.gv_about_video);
		assertTrue(Device.waitFor(() -> related.getAdapter().getCount() > 0));

		// The favourite check reply has a data field only while the video is a favourite, so the
		// first tap must add it and the second remove it.
		String check = API + "favorite/check?userId=" + user.getId() + "&type=video&resourceId=1001";
		d.findViewById(R.id.details_collect).performClick();
		assertTrue(Device.waitFor(() -> get(check).contains("\"data\"")));
		assertTrue(get(API + "favorite/search?userId=" + user.getId() + "&type=video").contains("星际远航"));
		d.findViewById(R.id.details_collect).performClick();
		assertTrue(Device.waitFor(() -> !get(check).contains("\"data\"")));

		d.findViewById(R.id.img_video_comment_tip).performClick();
		// For this fresh user, the tip button must bring the tip count to 1.
		assertTrue(Device.waitFor(() -> "1".equals(textOf(d.getWindow().getDecorView(), R.id.video_tip_num))));

		((EditText) d.findViewById(R.id.et_comment_pop)).setText("好片，推荐");
		d.findViewById(R.id.send_comment_pop).performClick();
		// Sending the comment must raise the count from 2 to 3 and toast 评论成功.
		assertTrue(Device.waitFor(() -> "3".equals(textOf(d.getWindow().getDecorView(), R.id.video_comment_num))));
		assertEquals("评论成功", Device.toast());

		// up vote of the first hot comment, once
		final TextView upCount = (TextView) views(hot, R.id.text_yes).get(0);
		views(hot, R.id.btn_yes).get(0).performClick();
		// The first hot comment's up count must reach 6, and the backend's record of this user's
		// vote on comment 1 must contain 70021.
		assertTrue(Device.waitFor(() -> "6".equals(upCount.getText().toString())));
		assertTrue(get(API + "comments/existedUpDownComment?userId=" + user.getUserId() + "&commentId=1").contains("70021"));

		d.findViewById(R.id.details_comment_read).performClick();
		// Reading all comments reuses the news comment screen with type video; its list then holds
		// the three comments, the new one first.
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(NewsCommnetActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("video", next.getStringExtra("type"));
		final NewsCommnetActivity comments = Robolectric.buildActivity(NewsCommnetActivity.class, next).setup().get();
		final ListView list = (ListView) comments.findViewById(R.id.news_comment_list);
		assertTrue(Device.waitFor(() -> list.getAdapter().getCount() == 3));
		assertTrue(list.getAdapter().getItem(0).toString().endsWith("好片，推荐"));
	}

	@Test
	public void playPostsTheHistoryAndPlaysTheChosenEpisode() throws Exception {
		LoginUser user = signIn();
		VideoDetailsActivity d = details("1005", true);
		RadioButton episodesTab = (RadioButton) d.findViewById(R.id.rb_tab2);
		assertEquals(View.VISIBLE, episodesTab.getVisibility());
		episodesTab.performClick();
		final ViewGroup episodes = (ViewGroup) d.findViewById(R.id.ll_episodes);
		// The episodes load asynchronously; two buttons appear, and tapping the one labelled 3
		// selects that episode.
		assertTrue(Device.waitFor(() -> episodes.getChildCount() == 2));
		text(episodes, "3").performClick();

		d.findViewById(R.id.details_video_play).performClick();
		Intent play = shadowOf(d).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		// The play URL carries the video id and the chosen episode number, so choosing 3 shows up
		// in the m3u8 name.
		assertEquals("http://mobile.videoapp.example/static/video/play/1005-3.m3u8", play.getStringExtra("videoUrl"));
		assertEquals("家有儿女", play.getStringExtra("title"));
		// Only building the player is needed; the history entry for this user is then awaited from
		// the backend.
		Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
		String history = API + "analysis/videoHistorys?userId=" + user.getId();
		assertTrue(Device.waitFor(() -> get(history).contains("家有儿女")));
	}

	@Test
	public void signedOutTheDetailsAskForALoginAndMyPagesAreEmpty() {
		VideoDetailsActivity d = details("1002", false);
		d.findViewById(R.id.details_collect).performClick();
		// Signed out, the favourite button must open an alert asking for login, whose positive
		// button reads 登陆.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登录", shadowOf(dialog).getMessage().toString());
		assertEquals("登陆", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("position", 4);
		// position 4 selects a page of the main screen that, with no user, shows 暂无数据.
		VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, intent).setup().get();
		assertTrue(Device.waitFor(() -> text(main.findViewById(R.id.content_frame), "暂无数据") != null));
	}

	@Test
	public void searchFindsVideosAndSaysWhenThereIsNothing() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSearchActivity.class).putExtra("from", "video");
		VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class, intent).setup().get();
		search.findViewById(R.id.btn_search).performClick();
		// An empty keyword is refused with a toast.
		assertEquals("搜索内容不能为空", Device.toast());

		EditText keyword = (EditText) search.findViewById(R.id.keyword);
		final ListView results = (ListView) search.findViewById(R.id.search_result);
		keyword.setText("机器");
		search.findViewById(R.id.btn_search).performClick();
		// The adapter is set only when results arrive, so it is null-checked inside the poll.
		assertTrue(Device.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1));
		results.performItemClick(null, 0, 0);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals("机器猫", ((IqiyiVideo) next.getSerializableExtra("VideoBean")).getVideoName());

		keyword.setText("没有这部片");
		search.findViewById(R.id.btn_search).performClick();
		final View empty = search.findViewById(R.id.iv_empty);
		// A keyword with no match must make the empty image visible.
		assertTrue(Device.waitFor(() -> empty.getVisibility() == View.VISIBLE));
	}

	@Test
	public void gameSearchListsGamesWithoutTheVideoCategories() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSearchActivity.class).putExtra("from", "game");
		VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class, intent).setup().get();
		// Opened from games, the category spinner is hidden and results come in a GameListAdapter.
		assertEquals(View.GONE, search.findViewById(R.id.spinner_catalog).getVisibility());
		EditText keyword = (EditText) search.findViewById(R.id.keyword);
		keyword.setText("赛车");
		search.findViewById(R.id.btn_search).performClick();
		final ListView results = (ListView) search.findViewById(R.id.search_result);
		assertTrue(Device.waitFor(() -> results.getAdapter() instanceof GameListAdapter));
		// the keyboard's search key searches games too
		results.setAdapter(null);
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(Device.waitFor(() -> results.getAdapter() instanceof GameListAdapter));
	}

	@Test
	public void myVideosListHistoryFavouritesAndComments() throws Exception {
		LoginUser user = signIn();
		VideoDetailsActivity d = details("1007", false);
		// Favourite, play and comment are fired without waiting; the combined poll below waits
		// until the backend shows all three.
		d.findViewById(R.id.details_collect).performClick();
		d.findViewById(R.id.details_video_play).performClick();
		((EditText) d.findViewById(R.id.et_comment_pop)).setText("孩子爱看");
		d.findViewById(R.id.send_comment_pop).performClick();
		String id = String.valueOf(user.getId());
		assertTrue(Device.waitFor(() -> get(API + "analysis/videoHistorys?userId=" + id).contains("小熊历险记")
				&& get(API + "favorite/search?userId=" + id + "&type=video").contains("小熊历险记")
				&& get(API + "comments/user/search?userId=" + id + "&type=video").contains("孩子爱看")));

		// UserCenter's "我的视频" rows
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("position", 1);
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
		// At position 1, the third 我的视频 row opens the favourites list titled 视频收藏 holding the
		// single favourite.
		center.findViewById(R.id.video_mine_three).performClick();
		assertTrue(Device.waitFor(() -> center.findViewById(R.id.video_mine_collect_lv) != null
				&& ((ListView) center.findViewById(R.id.video_mine_collect_lv)).getAdapter().getCount() == 1));
		assertEquals("视频收藏", textOf(center.getWindow().getDecorView(), R.id.actionbar_title));

		// the portal's own mine page: history, then comments
		VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("position", 2)).setup().get();
		main.findViewById(R.id.video_mine_two).performClick();
		assertTrue(Device.waitFor(() -> text(main.findViewById(R.id.content_frame), "小熊历险记") != null));
		// Back returns from the history page so that the fourth row, comments, can be opened.
		main.onBackPressed();
		main.findViewById(R.id.video_mine_four).performClick();
		assertTrue(Device.waitFor(() -> textWith(main.findViewById(R.id.content_frame), "孩子爱看") != null));

		VideoHistoryActivity history = Robolectric.buildActivity(VideoHistoryActivity.class).setup().get();
		assertTrue(Device.waitFor(() -> history.findViewById(R.id.lv_mine_history) != null));
		ListView rows = (ListView) history.findViewById(R.id.lv_mine_history);
		assertEquals(1, rows.getAdapter().getCount());
		shadowOf(history).clearNextStartedActivities(); // the player started above is not the one to wait for
		rows.performItemClick(null, 0, 0);
		// The row's start may come later, so the poll peeks at it without consuming it, and the
		// next line then takes it.
		assertTrue(Device.waitFor(() -> shadowOf(history).peekNextStartedActivity() != null));
		assertEquals("小熊历险记", ((IqiyiVideo) shadowOf(history).getNextStartedActivity()
				.getSerializableExtra("VideoBean")).getVideoName());
	}
}
