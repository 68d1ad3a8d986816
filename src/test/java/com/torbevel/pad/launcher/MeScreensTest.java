/*
 * Robolectric tests of screens opened from the "me" page: about and its agreement, the ad page,
 * the list of all apps, feedback, the swipe-from-left-edge close, and the post screen. The backend
 * is started once for the whole class. Toast text is read from ToastUtil's custom view.
 */
package com.torbevel.pad.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.launcher.activity.AboutActivity;
import com.torbevel.pad.launcher.activity.AdActivity;
import com.torbevel.pad.launcher.activity.AllAppActivity;
import com.torbevel.pad.launcher.activity.ClauseActivity;
import com.torbevel.pad.launcher.activity.UserFeedBackActivty;
import com.torbevel.pad.ugc.SendUgcActivity;

import com.torbevel.pad.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Screens the "me" page reaches: about and its agreement, the ad page, all apps, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

	@BeforeClass
	public static void startBackend() {
		// @BeforeClass runs this once, before the first test of the class rather than before each
		// one.
		Backend.start();
	}

	/** ToastUtil shows its text in a custom view. */
	static String latestToast() {
		// Throws if no toast has been shown, or if the toast's view lacks txt_toast.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString();
	}

	@Test
	public void aboutOpensTheAgreement() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.btn_agreement).performClick();
		Intent next = shadowOf(about).getNextStartedActivity();
		assertEquals(ClauseActivity.class.getName(), next.getComponent().getClassName());
		ClauseActivity clause = Robolectric.buildActivity(ClauseActivity.class, next).setup().get();
		// The agreement screen's back button finishes it.
		clause.findViewById(R.id.common_back).performClick();
		assertTrue(clause.isFinishing());
	}

	@Test
	public void adPageShowsItsTitleAndTarget() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)
				.putExtra("targetURL", "http://mobile.appserver.example/static/ad/launcher.png").putExtra("title", "活动");
		AdActivity ad = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		assertEquals("活动", ((TextView) ad.findViewById(R.id.actionbar_title)).getText().toString());
		// The target URL reaches the WebView unchanged; the shadow records the last URL loaded.
		assertEquals("http://mobile.appserver.example/static/ad/launcher.png",
				shadowOf((WebView) ad.findViewById(R.id.ad_webView)).getLastLoadedUrl());
	}

	@Test
	public void allAppsGroupsLauncherAppsByInitial() {
		// Three launcher activities are registered for the MAIN/LAUNCHER intent. Each package name
		// is built from the label's hashCode so that the three differ.
		Intent launcher = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
		for (String label : new String[] { "微信", "Browser", "玩具" }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "pkg." + label.hashCode();
			info.activityInfo.name = "Main";
			info.activityInfo.nonLocalizedLabel = label;
			info.activityInfo.applicationInfo = new ApplicationInfo();
			info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
		}
		AllAppActivity activity = Robolectric.buildActivity(AllAppActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elist);
		// B (Browser), T (this app, "TorbeVel Pad") and W: "微信" and "玩具" both start with W
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		// Group 2 is W, which holds both "微信" and "玩具".
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(2));
	}

	@Test
	public void feedbackNeedsTextThenSendsAndCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFeedBackActivty.class)
				.putExtra("userId", 7L).putExtra("nickName", "小明");
		UserFeedBackActivty activity = Robolectric.buildActivity(UserFeedBackActivty.class, intent).setup().get();
		// Sending with empty text shows "意见反馈不能为空" and leaves the screen open.
		activity.findViewById(R.id.btn_feedback_send).performClick();
		assertEquals("意见反馈不能为空", latestToast());
		((EditText) activity.findViewById(R.id.et_feedback)).setText("很好用");
		activity.findViewById(R.id.btn_feedback_send).performClick();
		// Each pass advances the main looper by 100 ms and then sleeps 20 ms of real time, so a
		// request running off the main thread can finish. The loop stops once the screen finishes,
		// or after 100 passes.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		assertTrue(activity.isFinishing());
		assertEquals("感谢您的反馈", latestToast());
		// the backend took it
		assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("UserFeedBackActivity").get(0).msg.endsWith("getCode:200"));
	}

	@Test
	public void dragFromTheLeftEdgeClosesTheScreen() {
		// visible() attaches the window. The decor is then measured and laid out at 800 by 600 so
		// that the views have sizes to drag across.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().visible().get();
		View decor = about.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 800, 600);
		ViewGroup swipeBack = (ViewGroup) ((ViewGroup) decor).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// The drag starts at x 3, on the left edge. It moves from x 20 to x 500 in steps of 40,
		// which is 13 moves at y 300.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 3, 300, 0));
		for (int x = 20; x <= 500; x += 40) {
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 300, 0));
		}
		// The content has followed the finger past x 400 before the finger is lifted.
		assertTrue(swipeBack.getChildAt(0).getLeft() > 400);
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 500, 300, 0));
		// the settle animation runs from computeScroll, which a real screen calls on each frame
		for (int i = 0; i < 50 && !about.isFinishing(); i++) {
			// Each pass advances the clock by 20 ms, so the settle has at most 1 s of simulated
			// time to finish the activity.
			swipeBack.computeScroll();
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
		}
		assertTrue(about.isFinishing());
	}

	@Test
	public void postScreenAsksForTextAndAnswersItsCallerOnBack() {
		SendUgcActivity activity = Robolectric.buildActivity(SendUgcActivity.class).setup().get();
		activity.findViewById(R.id.btn_ugc_send).performClick();
		// Sending with no text shows "说点什么吧" and nothing is posted.
		assertEquals("说点什么吧", latestToast());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// On back, the post screen finishes with result code 8 and a sendUgc extra of 0 for its
		// caller.
		assertEquals(8, shadowOf(activity).getResultCode());
		assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("sendUgc", -1));
	}
}
