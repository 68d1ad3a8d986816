/*
 * Drives the daily check-in screen and the state picker through Robolectric. Backend.start() runs
 * before each test. The check-in tests first sign a new account in with logIn, click views, then
 * wait for toasts and read the score view. The state tests tap grid items and check which dialog
 * or activity follows. Assertions read views, the "torbevel" shared preferences, shadowed dialogs,
 * started intents and the share log tag.
 */
package com.torbevel.pad.launcher;

import static com.torbevel.pad.Device.toast;
import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torbevel.pad.Backend;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.launcher.activity.SigninActivity;
import com.torbevel.pad.launcher.activity.StateActivity;
import com.torbevel.pad.login.CloudToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The launcher screens on the older base classes: the daily check-in page and the state picker. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	/**
	 * Runs before every test, so the newAccount, login and post calls in logIn come only after
	 * Backend.start().
	 */
	@Before
	public void startBackend() {
		Backend.start();
	}

	/**
	 * Signs in in two steps: the login reply is parsed into the CloudToken singleton, then the
	 * user fetched by login name becomes the app's login user. Check-in needs both, since an empty
	 * LoginUser only gets the 请登录 toast.
	 */
	private static void logIn() throws Exception {
		String name = Backend.newAccount("secret1");
		CloudToken.getInstance(RuntimeEnvironment.getApplication()).parseToken(Backend.login(name, "secret1"));
		// The "user" field of the reply is read as a string and mapped to LoginUser by Gson.
		JSONObject found = Backend.post("http://server.example/v1/api/users/getUserByLoginName", "loginName", name);
		TorbeVelApp.getInstance().setLoginUser(new Gson().fromJson(found.getString("user"), LoginUser.class));
	}

	/**
	 * The first tap adds 10 points, shown as 10.0 and stored as the float "score" preference. A
	 * second tap on the same day changes neither and shows the already-checked-in toast.
	 */
	@Test
	public void checkInAddsTenOncePerDay() throws Exception {
		logIn();
		SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
		assertEquals("积分签到", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
		TextView score = (TextView) activity.findViewById(R.id.tv_score);

		activity.findViewById(R.id.iv_signin).performClick();
		assertTrue(waitFor(() -> "积分加10".equals(toast())));
		assertEquals("10.0", score.getText().toString());
		assertEquals(10f, activity.getSharedPreferences("torbevel", Context.MODE_PRIVATE).getFloat("score", 0), 0f);

		// Same activity, same day: the score stays at 10.0, so the award is once a day, not once
		// per tap.
		activity.findViewById(R.id.iv_signin).performClick();
		assertTrue(waitFor(() -> "今天已经签到过了哦".equals(toast())));
		assertEquals("10.0", score.getText().toString());

		// The action bar's back view finishes the activity.
		activity.findViewById(R.id.common_back).performClick();
		assertTrue(activity.isFinishing());
	}

	/**
	 * A LoginUser with no fields set is treated as signed out: the tap only toasts 请登录 and
	 * tv_score stays empty.
	 */
	@Test
	public void checkInWithoutLoginAsksToLogIn() {
		TorbeVelApp.getInstance().setLoginUser(new LoginUser());
		SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
		activity.findViewById(R.id.iv_signin).performClick();
		assertTrue(waitFor(() -> "请登录".equals(toast())));
		assertEquals("", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
	}

	/**
	 * Clicks a grid item the way an adapter tap would, with the position also used as the id.
	 * getChildAt counts from the first child laid out, so the position must be among the laid-out
	 * items.
	 */
	private static void choose(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/**
	 * An item counts as chosen when its shade is GONE and its label is white. chosen(warn, 2) is
	 * false after choose(grid, 4), which shows that a pick in one grid clears the other.
	 */
	private static boolean chosen(GridView grid, int position) {
		View item = grid.getChildAt(position);
		return item.findViewById(R.id.img_state_shade).getVisibility() == View.GONE
				&& ((TextView) item.findViewById(R.id.tv_state)).getCurrentTextColor() == Color.WHITE;
	}

	/**
	 * Next stays disabled until a state is picked. After picking a warn state and then an ordinary
	 * one, only the ordinary one stays chosen. Next then opens LauncherActivity with no dialog and
	 * finishes the picker.
	 */
	@Test
	public void aPlainStateLeadsToTheLauncher() {
		StateActivity activity = Robolectric.buildActivity(StateActivity.class).setup().get();
		assertEquals("我的状态", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
		GridView grid = (GridView) activity.findViewById(R.id.gv_state);
		GridView warn = (GridView) activity.findViewById(R.id.gv_state_warn);
		View next = activity.findViewById(R.id.btn_next);
		assertFalse(next.isEnabled());

		choose(warn, 2);
		choose(grid, 4);
		assertEquals("果粉", ((TextView) grid.getChildAt(4).findViewById(R.id.tv_state)).getText().toString());
		assertTrue(chosen(grid, 4));
		assertFalse(chosen(warn, 2));
		assertTrue(next.isEnabled());

		next.performClick();
		// No alert dialog at all, so an ordinary state skips the warning.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(LauncherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/**
	 * A warn-grid state makes the first press of next show a warning dialog instead of starting
	 * anything. Its positive button shares and closes the dialog, and only a second press reaches
	 * the launcher.
	 */
	@Test
	public void aWarnStateShowsTheWarningAndShares() {
		StateActivity activity = Robolectric.buildActivity(StateActivity.class).setup().get();
		GridView warn = (GridView) activity.findViewById(R.id.gv_state_warn);
		choose(warn, 3);
		assertTrue(chosen(warn, 3));

		activity.findViewById(R.id.btn_next).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("警告!", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("由于你选择黑社会,已被锁定备案!"));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper before the dialog state and the share log
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(ShadowLog.getLogsForTag("ShareSDK").stream()
				.anyMatch(log -> log.msg.contains("title=救命！我被相关部门认定是黑社会 快帮澄清事实啊！")));

		// a second press goes on to the launcher
		activity.findViewById(R.id.btn_next).performClick();
		// The earlier check found nothing started, so this intent comes from the second press.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
	}
}
