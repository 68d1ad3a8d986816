/*
 * Drives LauncherActivity under Robolectric through its launcher intent. It checks the splash
 * hand-off to the tabs, the splash picture store, the first-run nickname panel, sign-in from saved
 * credentials with the check-in on statusView, the login prompt when nobody is signed in, and the
 * disturb switch on the me tab. Assertions read the "torbevel" preferences, which the activity is
 * expected to write. Most tests go through startAfterSplash, because the later panels exist only
 * once the splash is gone. Background results are awaited with waitFor instead of being asserted
 * at once.
 */
package com.torbevel.pad.launcher.activity;

import static com.torbevel.pad.Device.toast;
import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torbevel.pad.Backend;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.launcher.utils.ImageUtils;
import com.torbevel.pad.login.LoginActivity;
import com.torbevel.pad.news.NewsTab;
import com.torbevel.pad.news.fragment.NewsListFragment;
import com.torbevel.pad.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The start screen: splash, tabs, first-run nickname, background login and the daily check-in. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
	/**
	 * Fetched again in setUp for each test. saveLogin writes here before an activity starts, and
	 * the tests read back what the screens stored.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Runs before each test and before any activity in it is built.
		Backend.start();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("torbevel", Context.MODE_PRIVATE);
	}

	private LauncherActivity start() {
		// A MAIN/LAUNCHER intent limited to this package is resolved through the package manager,
		// so the activity is started as the component declared for that category.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		main.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0)
				.getComponentInfo().getComponentName());
		// setup() drives create, start, postCreate, resume and visible, so the returned activity
		// is already showing its splash.
		return Robolectric.buildActivity(LauncherActivity.class, main).setup().get();
	}

	private LauncherActivity startAfterSplash() {
		final LauncherActivity activity = start();
		// Clicking ll_pass and waiting for restartContainer to be GONE means the tabs and the
		// first-run panel are up before the caller acts.
		activity.findViewById(R.id.ll_pass).performClick();
		assertTrue(waitFor(() -> activity.restartContainer.getVisibility() == View.GONE));
		return activity;
	}

	@Test
	public void splashEndsInTheTabs() {
		LauncherActivity activity = start();
		// layout_restart is visible right after start and hidden after the ll_pass click.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_restart).getVisibility());
		activity.findViewById(R.id.ll_pass).performClick();
		assertTrue(waitFor(() -> activity.findViewById(R.id.layout_restart).getVisibility() == View.GONE));
		assertEquals(View.GONE, activity.findViewById(R.id.layout_content).getVisibility());
		// There is one tab per MainTab constant. The TWEET tab's fragment is found under the
		// constant's name used as the fragment tag.
		assertEquals(MainTab.values().length, ((android.widget.TabWidget) activity.findViewById(android.R.id.tabs)).getTabCount());
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MainTab.TWEET.name()) instanceof NewsListFragment);
	}

	/** The splash's pictures are kept on the card by their whole address: two ending in the same name stay apart. */
	@Test
	public void picturesEndingInTheSameNameAreKeptApart() {
		// saveBitmap writes to external storage, so the storage is reported mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int[] colors = { Color.RED, Color.BLUE };
		for (int i = 0; i < 2; i++) {
			Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			picture.eraseColor(colors[i]);
			// The two addresses differ only in ad0/ad1 and both end in pic.jpg. Red is saved first
			// and blue second, so if both used one file the read below would return blue.
			ImageUtils.saveBitmap("http://mobile.padhost.example/static/ad" + i + "/pic.jpg", picture);
		}
		int first = ImageUtils.loadBitmap("http://mobile.padhost.example/static/ad0/pic.jpg").getPixel(4, 4);
		// The centre pixel must still be red, with red above 200 and blue below 50.
		assertTrue(Color.red(first) > 200 && Color.blue(first) < 50);
	}

	@Test
	public void firstRunKeepsTheTypedNickname() {
		final LauncherActivity activity = startAfterSplash();
		// With no saved login, userScrollView is shown once the splash is gone.
		assertEquals(View.VISIBLE, activity.userScrollView.getVisibility());
		// A suggested nickname fills the field asynchronously. Typing only after it arrives keeps
		// the suggestion from landing on top of the typed text.
		assertTrue(waitFor(() -> activity.nickNameInput.getText().length() > 0));
		activity.nickNameInput.setText("小明");
		activity.findViewById(R.id.btn_first_ok).performClick();
		// NickResponse must come to contain the typed name. isFristOk is read with true as its
		// default, so a missing key fails the check for false.
		assertTrue(waitFor(() -> prefs.getString("NickResponse", "").contains("小明")));
		assertEquals(false, prefs.getBoolean("isFristOk", true));
		assertEquals(View.GONE, activity.userScrollView.getVisibility());
	}

	@Test
	public void skippingTheNicknameKeepsTheSuggestedOne() {
		final LauncherActivity activity = startAfterSplash();
		// nickInfo is filled asynchronously, so its name is read only once it is non-null.
		assertTrue(waitFor(() -> activity.nickInfo.getNickName() != null));
		String suggested = activity.nickInfo.getNickName();
		activity.findViewById(R.id.btn_first_skip).performClick();
		assertTrue(waitFor(() -> prefs.getString("NickResponse", "").contains(suggested)));
		assertEquals(false, prefs.getBoolean("isFristOk", true));
	}

	private void saveLogin(String name, String password) {
		// The password is stored encrypted with the default key. autoLogin true and isFristOk
		// false put the preferences in the state after a finished first run with a remembered
		// login.
		prefs.edit().putString("name", name).putString("pwd", StringUtils.encryptWithDefaultKey(password))
				.putBoolean("autoLogin", true).putBoolean("isFristOk", false).commit();
	}

	@Test
	public void savedLoginSignsInAndChecksInOncePerDay() throws Exception {
		// newAccount returns the login name of a fresh account with the given password.
		String name = Backend.newAccount("secret1");
		saveLogin(name, "secret1");
		final LauncherActivity activity = startAfterSplash();
		final TorbeVelApp app = TorbeVelApp.getInstance();
		assertTrue(waitFor(() -> name.equals(app.getLoginUser().getLoginname())));

		// The first click of the day shows the plus-10 toast. The score then reads 10.0 on the
		// view and 10 in the float preference "score".
		activity.statusView.performClick();
		assertTrue(waitFor(() -> "积分加10".equals(toast())));
		assertEquals("10.0", activity.statusView.getText().toString());
		assertEquals(10f, prefs.getFloat("score", 0), 0f);

		// A second click on the same day gives the already-checked-in toast and leaves the text at
		// 10.0.
		activity.statusView.performClick();
		assertTrue(waitFor(() -> "今天已经签到过了哦".equals(toast())));
		assertEquals("10.0", activity.statusView.getText().toString());
	}

	@Test
	public void checkInWithoutLoginOffersTheLoginScreen() {
		final LauncherActivity activity = startAfterSplash();
		// Without a signed-in user the click opens a dialog instead of checking in. Its positive
		// button leads to LoginActivity.
		activity.statusView.performClick();
		assertNotNull(activity.dialog);
		((android.app.AlertDialog) activity.dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the one-slot array keeps it for
		// the asserts after the wait.
		assertTrue(waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
		Intent next = started[0];
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("video", next.getStringExtra("from"));
	}

	@Test
	public void aWrongSavedPasswordSendsTheUserToLogin() throws Exception {
		String name = Backend.newAccount("secret1");
		// The saved password differs from the account's, so the background login fails and
		// LoginActivity is started.
		saveLogin(name, "wrong99");
		final LauncherActivity activity = startAfterSplash();
		assertTrue(waitFor(() -> "登录失败".equals(toast())));
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// After the failure the app's login user exists but carries no id.
		assertEquals(null, TorbeVelApp.getInstance().getLoginUser().getId());
		// the me tab's personal page still opens
		assertTrue(Robolectric.buildActivity(UserInformationActivity.class).setup().get().findViewById(R.id.icon_user).isShown());
	}

	@Test
	public void notificationsSwitchedOffOnTheMeTabStayOff() {
		final LauncherActivity activity = NewsTab.start();
		((android.widget.TabWidget) activity.findViewById(android.R.id.tabs)).getChildTabViewAt(MainTab.MySelf.getId()).performClick();
		// The me tab's views are created after the tab click, so the switch is looked up only once
		// it exists.
		assertTrue(waitFor(() -> activity.findViewById(R.id.slideSwitch_disturb) != null));
		View disturb = activity.findViewById(R.id.slideSwitch_disturb);
		// Each pass sends a down and an up at (5,5) with one timestamp. The first tap turns
		// isDisturb true and the second turns it back to false. The default given is the opposite
		// of the expected value, so a missing key fails.
		for (boolean on : new boolean[] { true, false }) {
			long t = SystemClock.uptimeMillis();
			disturb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
			disturb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
			assertEquals(on, prefs.getBoolean("isDisturb", !on));
		}
	}
}
