/*
 * Exercises LoginActivity, RegisterActivity, FindPasswordActivity and the logout entry of
 * SetActivity under Robolectric. It checks what each screen leaves in the "torbevel" preferences,
 * in CloudToken and in the next started intent. Accounts come from Backend.newAccount, and
 * outcomes are also checked on the server side with Backend.login and Backend.post. The helpers
 * type into fields, pop the next started intent, and fill and submit the login form. Results that
 * arrive in the background are awaited with waitFor before asserting.
 */
package com.torbevel.pad.login;

import static com.torbevel.pad.Device.toast;
import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.torbevel.pad.Backend;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.launcher.activity.SetActivity;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Login, registration, password reset by SMS code and the platform sign-in buttons. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Backend.start();
		// CloudToken.accessToken is static and outlives a test, so it is cleared first. The
		// null-token checks after failed logins depend on this.
		CloudToken.accessToken = null;
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("torbevel", Context.MODE_PRIVATE);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static Intent next(Activity activity) {
		// Pops the next intent the activity started, or null when none was. Tests use the null to
		// show the screen stayed.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Builds a fresh LoginActivity, fills both fields and submits. Callers wait for the toast or
	 * the started intent, because the outcome is not there at once.
	 */
	private LoginActivity loginWith(String name, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.et_username, name);
		type(activity, R.id.et_password, password);
		activity.findViewById(R.id.login_button).performClick();
		return activity;
	}

	@Test
	public void loginSavesTheUserAndOpensTheLauncher() throws Exception {
		String name = Backend.newAccount("secret1");
		// Plants an earlier user's invite code so the login can be seen to reset it to an empty
		// string.
		prefs.edit().putString("inviteCode", "EARLIER").commit();
		final LoginActivity activity = loginWith(name, "secret1");
		final Intent[] started = new Intent[1];
		assertTrue(waitFor(() -> (started[0] = next(activity)) != null));
		assertEquals(LauncherActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals(name, TorbeVelApp.getInstance().getLoginUser().getLoginname());
		assertNotNull(CloudToken.getAccessToken());
		assertTrue(prefs.getBoolean("autoLogin", false));
		assertEquals(name, prefs.getString("name", null));
		// The stored pwd decrypts with the default key back to the typed password.
		assertEquals("secret1", StringUtils.decryptWithDefaultKey(prefs.getString("pwd", null)));
		// A file named after the login name is written in the home cache directory.
		assertTrue(new File(FileUtils.getHomeCacheDir() + name).isFile());
		// the user centre asks for this user's own invite code, not an earlier user's
		assertEquals("", prefs.getString("inviteCode", null));
	}

	@Test
	public void aWrongPasswordKeepsTheLoginScreen() throws Exception {
		String name = Backend.newAccount("secret1");
		LoginActivity activity = loginWith(name, "secret2");
		assertTrue(waitFor(() -> "登录失败".equals(toast())));
		// A failed login starts nothing, sets no token and does not finish the screen.
		assertNull(next(activity));
		assertNull(CloudToken.getAccessToken());
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void anEmptyFieldIsRefusedBeforeAnyRequest() {
		// A password of one space is refused at once: the toast is read without waiting, and no
		// intent follows.
		LoginActivity activity = loginWith("13900000000", " ");
		assertEquals("用户名或密码不合理", toast());
		assertNull(next(activity));
	}

	@Test
	public void aRegisteredAccountCanLogIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.register).performClick();
		assertEquals(RegisterActivity.class.getName(), next(login).getComponent().getClassName());

		// Builds an eleven-digit phone number from 1370 plus the last seven digits of nanoTime,
		// zero-padded. For example, 123456789042517 gives 13709042517.
		String phone = "1370" + String.format("%07d", System.nanoTime() % 10000000L);
		final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(activity, R.id.register_et_phone, phone);
		type(activity, R.id.register_et_pwd, "secret9");
		type(activity, R.id.register_et_verifypwd, "secret9");
		activity.findViewById(R.id.register_button).performClick();
		// The register screen finishes on success, and the toast is read only after that.
		assertTrue(waitFor(activity::isFinishing));
		assertEquals("注册成功,请登录", toast());
		// The backend now answers a login with these credentials with an access_token.
		assertNotNull(Backend.login(phone, "secret9").optString("access_token", null));
	}

	@Test
	public void thePasswordIsResetWithTheSmsCode() throws Exception {
		String phone = Backend.newAccount("secret1");
		final FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(activity, R.id.findpassword_et_username, phone);
		activity.findViewById(R.id.findpassword_button).performClick();
		assertTrue(waitFor(() -> "请求成功".equals(toast())));
		// The request button is disabled after the code has been asked for.
		assertFalse(activity.findViewById(R.id.findpassword_button).isEnabled());

		// Picks a code sure to differ from the one sent: 111111 when the real code is 000000,
		// otherwise 000000.
		type(activity, R.id.findpassword_et_email, "000000".equals(Backend.smsCode(phone)) ? "111111" : "000000");
		type(activity, R.id.resetpwd_et_pwd, "secret2");
		type(activity, R.id.resetpwd_et_verifypwd, "secret2");
		activity.findViewById(R.id.findpassword_button_sure).performClick();
		assertTrue(waitFor(() -> "验证码错误".equals(toast())));

		// With the real code the reset goes through to secret2. The screen then opens
		// LoginActivity and stores the phone under "name".
		type(activity, R.id.findpassword_et_email, Backend.smsCode(phone));
		activity.findViewById(R.id.findpassword_button_sure).performClick();
		assertTrue(waitFor(() -> "恭喜您,密码已经重置".equals(toast())));
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
		assertEquals(phone, prefs.getString("name", null));
		assertNotNull(Backend.login(phone, "secret2").optString("access_token", null));
	}

	@Test
	public void platformSignInReportsThatNoAccountIsThere() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login_wechat button ends in the failure toast and starts no screen.
		activity.findViewById(R.id.login_wechat).performClick();
		assertTrue(waitFor(() -> "授权失败".equals(toast())));
		assertNull(next(activity));
	}

	@Test
	public void logoutEndsTheSessionAndShowsLogin() throws Exception {
		String name = Backend.newAccount("secret1");
		// Opens a session straight through CloudToken with a backend login reply, bypassing the
		// login screen. The token is kept for the server check after logout.
		CloudToken.getInstance(RuntimeEnvironment.getApplication()).parseToken(Backend.login(name, "secret1"));
		String token = CloudToken.getAccessToken();
		// autoLogin and a score of 20 are planted so the logout can be seen to reset them to false
		// and 0.
		prefs.edit().putBoolean("autoLogin", true).putFloat("score", 20f).commit();
		final SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.linear_logout).performClick();
		final Intent[] started = new Intent[1];
		assertTrue(waitFor(() -> (started[0] = next(set)) != null));
		assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
		assertNull(CloudToken.getAccessToken());
		assertFalse(prefs.getBoolean("autoLogin", true));
		assertEquals(0f, prefs.getFloat("score", -1), 0f);
		// Putting the old token back by hand gets invalid_token from the server. This shows logout
		// ended the session there and not only in the app.
		CloudToken.accessToken = token;
		assertEquals("invalid_token", Backend.post("http://server.example/v1/api/users/getUserByLoginName",
				"loginName", name).getString("error"));
	}
}
