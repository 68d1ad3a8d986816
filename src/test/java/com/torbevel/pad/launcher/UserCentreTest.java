/*
 * Exercises UserCenterActivity and UserInformationActivity for accounts signed in through signIn.
 * signIn mirrors the launcher's token-then-user order but fetches the user through the app's data
 * service. Backend posts seed the state the screens then read, such as an online duration or a
 * changed icon. The tests then wait on text views and toasts, and read the share log tag for the
 * invite text.
 */
package com.torbevel.pad.launcher;

import static com.torbevel.pad.Device.toast;
import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torbevel.pad.Backend;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.launcher.activity.UserCenterActivity;
import com.torbevel.pad.launcher.activity.UserInformationActivity;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.parse.DataServiceFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

/** The user centre: online time, invite code and valid invites, check-in and refresh, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	/**
	 * Runs before each test, so signIn's login and user lookup have a started Backend.
	 */
	@Before
	public void setUp() {
		Backend.start();
	}

	/** Signs in as the launcher does: the token, then the user by login name as the app's user. */
	private static LoginUser signIn(String name, String password) throws Exception {
		// parseToken must come first, because the access token it stores is the one sent with the
		// lookup below. setLoginUser comes last, so the fetched user is the one the centre screens
		// are built with.
		CloudToken.getInstance(RuntimeEnvironment.getApplication()).parseToken(Backend.login(name, password));
		// The lookup takes form-style name-value pairs plus a header map that carries the bearer
		// token.
		List<NameValuePair> params = Collections.<NameValuePair>singletonList(new BasicNameValuePair("loginName", name));
		LoginUser user = DataServiceFactory.getDataService().getUserByLoginName(params,
				Collections.singletonMap("Authorization", " Bearer " + CloudToken.getAccessToken()));
		TorbeVelApp.getInstance().setLoginUser(user);
		return user;
	}

	private static String text(UserCenterActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * A new account sees its online time, an invite code and zero valid invites. Check-in adds 10,
	 * refresh toasts, and invite shares text holding the code. A second centre on the same day
	 * cannot check in again but shows the same code.
	 */
	@Test
	public void showsOnlineTimeInviteCodeAndChecksIn() throws Exception {
		String name = Backend.newAccount("secret1");
		LoginUser user = signIn(name, "secret1");
		// the usage service has reported an hour and two minutes
		Backend.post("http://mobile.padservice.example/v1/api/analysis/stat/online", "userId", user.getId() + "",
				"duration", "3723000");
		final UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// 3723000 ms is 3723 s, which is 1 h 2 min 3 s. The text shows only hours and minutes,
		// with the screen's own spacing.
		assertTrue(waitFor(() -> text(activity, R.id.tv_onlinetime).equals("已使用  1 小时 2 分 ")));
		// The code and the invite count are waited for as well as the time, and the code is
		// compared only after trimming.
		assertTrue(waitFor(() -> text(activity, R.id.inviteCode).trim().length() > 0 && text(activity, R.id.inviteNum).equals("0")));
		String code = text(activity, R.id.inviteCode).trim();

		activity.findViewById(R.id.btn_signin).performClick();
		assertTrue(waitFor(() -> "积分加10".equals(toast())));
		assertEquals("10.0", text(activity, R.id.tv_score));
		activity.findViewById(R.id.usercenter_refresh).performClick();
		assertEquals("已刷新", toast());

		activity.findViewById(R.id.usercenter_btn_invite).performClick();
		// The first entry under the share log tag must carry both the invite word and this user's
		// code.
		assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.contains("邀请码") && ShadowLog.getLogsForTag("ShareSDK").get(0).msg.contains(code));

		// a second check-in the same day adds nothing
		final UserCenterActivity again = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// A new activity instance still refuses the check-in, so the once-a-day rule does not live
		// in the first screen's fields.
		again.findViewById(R.id.btn_signin).performClick();
		assertTrue(waitFor(() -> "今天已经签到过了哦".equals(toast())));
		assertEquals("10.0", text(again, R.id.tv_score));
		assertEquals(code, text(again, R.id.inviteCode).trim());
	}

	@Test
	public void theDemoUserSeesTheInvitationsThatBroughtUsers() throws Exception {
		// This account signs in without newAccount, so it exists once Backend starts, and it
		// already counts two valid invites.
		signIn("13800000000", "demo123");
		final UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertTrue(waitFor(() -> text(activity, R.id.inviteNum).equals("2")));
	}

	/** 个人资料 opens for a user without an icon, and for one whose icon is an uploaded picture (a path on the server). */
	@Test
	public void personalPageOpensWithoutAnIconAndWithAnUploadedOne() throws Exception {
		String name = Backend.newAccount("secret1");
		LoginUser user = signIn(name, "secret1");
		RuntimeEnvironment.getApplication().getSharedPreferences("torbevel", 0).edit().putBoolean("autoLogin", true).commit();
		UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
		assertEquals(name, ((TextView) info.findViewById(R.id.txt_nickName)).getText().toString());
		// Gives the user a server path as icon, then signs in again so the app's LoginUser carries
		// that icon before the second page is built.
		Backend.post("http://mobile.tabletapp.example/v1/api/users/nickname/set", "userId", user.getId() + "",
				"icon", "/static/image/user/" + user.getId() + "/" + user.getId() + "-icon.jpg");
		signIn(name, "secret1");
		info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
		assertEquals(name, ((TextView) info.findViewById(R.id.txt_nickName)).getText().toString());
	}
}
