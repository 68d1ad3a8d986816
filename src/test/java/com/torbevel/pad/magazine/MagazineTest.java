/*
 * Opens the magazine activities and MagazineHomeFragment under Robolectric against a backend
 * started once for the class. Before each test the application is set to check started activities
 * against the package manager. Because of that, the reader-app test registers one component by
 * hand to get both the installed and the not-installed case. Lists are read through each
 * PullToRefreshListView's inner ListView, and rows counts only data entries. Asynchronous loads
 * are awaited with Device.waitFor or Device.idle before checking.
 */
package com.torbevel.pad.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbevel.pad.magazine.bean.Magazine;
import com.torbevel.pad.Backend;
import com.torbevel.pad.Device;
import com.torbevel.pad.R;
import com.torbevel.pad.magazine.activity.MagazineCategoryActivity;
import com.torbevel.pad.magazine.activity.MagazineDetailActivity;
import com.torbevel.pad.magazine.activity.MagazineDistoryActivity;
import com.torbevel.pad.magazine.activity.MagazineMoreActivity;
import com.torbevel.pad.magazine.activity.SearchActivity;
import com.torbevel.pad.magazine.fragment.MagazineHomeFragment;
import com.torbevel.pad.news.fragment.NewsFragmentTest;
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

/** The magazine screens: the reader apps and their downloads, the ads, the categories, the contents page. */
@RunWith(RobolectricTestRunner.class)
public class MagazineTest {

	/**
	 * Static and run once before all tests of the class.
	 */
	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	@Before
	public void appsAreLookedUp() {
		// With checks on, starting an intent that no registered activity resolves throws, as on a
		// device. A reader app therefore counts as present only when added.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	@Test
	public void readerAppIsOpenedWhenInstalledAndOfferedForDownloadWhenNot() {
		ComponentName zaker = new ComponentName("com.myzaker.ZAKER_HD", "com.myzaker.ZAKER_HD.cover.CoverActivity");
		// The ZAKER_HD cover activity is registered, so its button launches it directly and shows
		// no dialog.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(zaker);
		MagazineMoreActivity more = Robolectric.buildActivity(MagazineMoreActivity.class).setup().get();

		more.findViewById(R.id.magezine_enter_zaker).performClick();
		assertEquals(zaker, shadowOf(more).getNextStartedActivity().getComponent());
		assertNull(ShadowDialog.getLatestDialog());

		// Any earlier download is deleted, so the length check below proves this download wrote
		// the file.
		File apk = new File(FileUtils.getDownloadDir() + "viva手机杂志.apk");
		apk.delete();
		// The viva app is not registered, so its button opens the download dialog instead of
		// starting it.
		more.findViewById(R.id.magezine_enter_viva).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("尚未安装viva手机杂志，是否下载？",
				((TextView) dialog.findViewById(R.id.download_app_name)).getText().toString());
		dialog.findViewById(R.id.download_app_ok).performClick();
		// After OK the dialog closes, a success toast follows and the apk file has content.
		assertTrue(Device.waitFor(() -> !dialog.isShowing()));
		assertEquals("viva手机杂志下载成功", Device.toast());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void adSliderShowsTheMagazineAds() {
		MagazineMoreActivity more = Robolectric.buildActivity(MagazineMoreActivity.class).setup().get();
		SliderLayout slider = (SliderLayout) more.findViewById(R.id.magezine_ad_slider);
		// The slider is filled asynchronously, so the test waits for a current slide before
		// reading its URL.
		assertTrue(Device.waitFor(() -> slider.getCurrentSlider() != null));
		assertEquals("http://mobile.padhost.example/static/ad/magazine.png", slider.getCurrentSlider().getUrl());
	}

	@Test
	public void searchButtonOpensTheMagazineSearch() {
		MagazineMoreActivity more = Robolectric.buildActivity(MagazineMoreActivity.class).setup().get();
		more.findViewById(R.id.actionbar_search).performClick();
		Intent next = shadowOf(more).getNextStartedActivity();
		// SearchActivity is built from the intent the search button started, as if launched by it.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
		((android.widget.EditText) search.findViewById(R.id.keyword)).setText("瑞丽");
		search.findViewById(R.id.btn_search).performClick();
		// The keyword is appended as typed to the search address and loaded in the result WebView.
		assertEquals("http://zazhi.114la.com/so_瑞丽",
				shadowOf((android.webkit.WebView) search.findViewById(R.id.search_result)).getLastLoadedUrl());
	}

	@Test
	public void categoryListsItsMagazinesAndOpensOne() {
		// The category extra picks the magazines loaded; for 汽车 two rows are expected.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineCategoryActivity.class).putExtra("category", "汽车");
		MagazineCategoryActivity category = Robolectric.buildActivity(MagazineCategoryActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) category.findViewById(R.id.magazine_refresh)).getRefreshableView();
		assertTrue(Device.waitFor(() -> rows(list) == 2));
		// The first data item sits right after any header views, hence that index.
		assertEquals("汽车周刊", ((Magazine) list.getAdapter().getItem(list.getHeaderViewsCount())).getName());
		// Clicking position 1 starts MagazineDetailActivity with the magazine's page address in
		// the URL extra.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent detail = shadowOf(category).getNextStartedActivity();
		assertEquals(MagazineDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://api.magreader.example/static/portal/magazine/m3.html", detail.getStringExtra("URL"));
	}

	@Test
	public void contentsListTheTitlesAndOpenTheArticle() {
		MagazineDistoryActivity contents = Robolectric.buildActivity(MagazineDistoryActivity.class).setup().get();
		// The list view is present only after loading, so it is awaited before the cast.
		assertTrue(Device.waitFor(() -> contents.findViewById(R.id.mag_dis_listview) != null));
		ListView list = ((PullToRefreshListView) contents.findViewById(R.id.mag_dis_listview)).getRefreshableView();
		assertEquals(4, rows(list));
		// a pull loads the titles again in place of the ones shown
		NewsFragmentTest.pullDown(contents.findViewById(R.id.mag_dis_listview));
		// Two seconds of idle let the pulled reload finish before the count is read again.
		Device.idle(2000);
		assertEquals(4, rows(list));
		assertEquals("封面", list.getAdapter().getItem(list.getHeaderViewsCount()));
		// The intent is read from the application's queue rather than the activity's, which is
		// where this start is recorded.
		list.performItemClick(null, 2, 2);
		assertEquals(MagazineDetailActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		((android.view.ViewGroup) contents.findViewById(R.id.distory_indicator)).getChildAt(0).performClick();
		assertTrue(contents.isFinishing());
	}

	/** Its grid data is never filled in the code, so the page shows its empty state. */
	@Test
	public void homePageWithoutDataShowsItsEmptyState() {
		// A plain FragmentActivity hosts the fragment. commitNow attaches it at once, so the wait
		// starts with its views created.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MagazineHomeFragment()).commitNow();
		assertTrue(Device.waitFor(() -> hasVisibleText(host.getWindow().getDecorView(), "暂无数据")));
	}

	private static int rows(ListView list) {
		// Counts data rows only, as the adapter count minus headers and footers. For example, 6
		// entries with one header and one footer give 4.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Searches depth-first for a TextView with exactly this text. A view that is not VISIBLE ends
	 * the search of its whole subtree.
	 */
	private static boolean hasVisibleText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return false;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (hasVisibleText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
			}
		}
		return false;
	}
}
