/*
 * Checks launcher pages that hand off to outside apps. Each entry either starts a matching
 * activity through the package manager or shows a download dialog naming the app.
 * checkActivities(true) makes unresolved starts fail, so the tests control which apps count as
 * installed by adding components. tap tells the two outcomes apart by comparing the latest dialog
 * before and after the click. The group-buying fragment is mounted in a bare host activity so that
 * its online and offline pages can both be tested.
 */
package com.torbevel.pad.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbevel.pad.Backend;
import com.torbevel.pad.Device;
import com.torbevel.pad.R;
import com.torbevel.pad.groupon.activity.GrouponMainActivity;
import com.torbevel.pad.groupon.fragment.Groupon5Fragment;
import com.torbevel.pad.lottery.activity.LotteryMainActivity;
import com.torbevel.pad.novel.activity.NovelMainActivity;
import com.torbevel.pad.trip.activity.TripMainActivity;
import com.torbevel.pad.utils.FileUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The novel, group-buying, lottery and trip screens: each opens an installed app or offers it for download. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchersTest {

	@BeforeClass
	public static void startBackend() {
		// The backend is started once for the whole class; the download and fragment tests fetch
		// from it.
		Backend.start();
	}

	@Before
	public void appsAreLookedUp() {
		// With checking on, starting an activity the package manager cannot resolve fails as it
		// would on a device, so an entry's fallback to the download dialog can be reached.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	private static void install(ComponentName app) {
		// Registering the component is what makes it resolve; addActivityIfNotPresent leaves an
		// already-known component alone.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
	}

	/** Taps the entry; the download dialog it shows, or null. */
	private static Dialog tap(View entry) {
		Dialog before = ShadowDialog.getLatestDialog();
		entry.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Identity decides: if the click showed no new dialog, the latest dialog is the same
		// object as before and null is returned, even if an older dialog is still on screen.
		return dialog == before ? null : dialog;
	}

	private static String offered(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.download_app_name)).getText().toString();
	}

	@Test
	public void novelOpensAnInstalledReaderAndOffersTheOthers() {
		ComponentName qidian = new ComponentName("com.qidian.QDReader", "com.qidian.QDReader.ui.SplashActivity");
		install(qidian);
		NovelMainActivity novel = Robolectric.buildActivity(NovelMainActivity.class).setup().get();
		assertNull(tap(novel.findViewById(R.id.novel_enter_qidian)));
		// The installed reader must be started with exactly the registered component.
		assertEquals(qidian, shadowOf(novel).getNextStartedActivity().getComponent());
		Dialog dialog = tap(novel.findViewById(R.id.novel_enter_zhangyue));
		assertEquals("尚未安装掌阅书城，是否下载？", offered(dialog));
		dialog.findViewById(R.id.download_app_cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void grouponOffersItsAppsOnThePageAndInTheFragment() {
		GrouponMainActivity groupon = Robolectric.buildActivity(GrouponMainActivity.class).setup().get();
		assertEquals("尚未安装美团团购，是否下载？", offered(tap(groupon.findViewById(R.id.novel_enter_reading))));

		Activity host = hostOf(new Groupon5Fragment());
		// The fragment fills its app entries only after its connection check, so the entry view is
		// polled for rather than read right after commitNow.
		assertTrue(Device.waitFor(() -> host.findViewById(R.id.groupon_58tuan) != null));
		assertEquals(View.GONE, host.findViewById(R.id.toggle_bar_rg).getVisibility());
		Dialog dialog = tap(host.findViewById(R.id.groupon_58tuan));
		assertEquals("尚未安装58校园团，是否下载？", offered(dialog));
		dialog.findViewById(R.id.download_app_ok).performClick();
		// OK downloads the package from the backend; the success toast comes later, and the file
		// lands in the download dir under the app's display name plus .apk.
		assertTrue(Device.waitFor(() -> "58校园团下载成功".equals(Device.toast())));
		assertTrue(new File(FileUtils.getDownloadDir() + "58校园团.apk").length() > 0);
	}

	/** The fragment checks the connection before showing its apps. */
	@Test
	public void grouponFragmentOfflineShowsTheRetryPage() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline, so the fragment must show its retry text and
		// never inflate the app entries.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity host = hostOf(new Groupon5Fragment());
		assertTrue(Device.waitFor(() -> hasVisibleText(host.getWindow().getDecorView(), "加载失败，点击重试")));
		assertNull(host.findViewById(R.id.groupon_58tuan));
	}

	@Test
	public void lotteryOffersItsApps() {
		LotteryMainActivity lottery = Robolectric.buildActivity(LotteryMainActivity.class).setup().get();
		Dialog dialog = tap(lottery.findViewById(R.id.novel_enter_tencent));
		assertEquals("尚未安装500万，是否下载？", offered(dialog));
		dialog.findViewById(R.id.download_app_ok).performClick();
		assertTrue(Device.waitFor(() -> "500万下载成功".equals(Device.toast())));
	}

	@Test
	public void tripTriesThePadAppThenThePhoneAppThenOffersIt() {
		TripMainActivity trip = Robolectric.buildActivity(TripMainActivity.class).setup().get();
		// Neither trip app is installed at first, so the entry offers a download; once the phone
		// app's component is registered, the same entry starts it and shows no dialog.
		assertEquals("尚未安装携程，是否下载？", offered(tap(trip.findViewById(R.id.trip_mafengwo))));
		ComponentName phone = new ComponentName("ctrip.android.view", "ctrip.android.view.home.CtripSplashActivity");
		install(phone);
		assertNull(tap(trip.findViewById(R.id.trip_mafengwo)));
		assertEquals(phone, shadowOf(trip).getNextStartedActivity().getComponent());
	}

	private static Activity hostOf(android.support.v4.app.Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its views are created before the
		// caller searches the host.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return host;
	}

	private static boolean hasVisibleText(View v, String text) {
		// A view that is not VISIBLE is pruned together with its whole subtree, so text inside a
		// hidden or gone parent is never reported.
		if (v.getVisibility() != View.VISIBLE) return false;
		// contentEquals compares the CharSequence by its characters, so spans in the TextView's
		// text do not affect the match.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (hasVisibleText(((ViewGroup) v).getChildAt(i), text)) return true;
			}
		}
		return false;
	}
}
