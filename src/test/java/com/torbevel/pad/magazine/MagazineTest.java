package com.torbevel.pad.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.torbevel.pad.Backend;
import com.torbevel.pad.Device;
import com.torbevel.pad.R;
import com.torbevel.pad.magazine.activity.MagazineMoreActivity;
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

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	@Before
	public void appsAreLookedUp() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	@Test
	public void readerAppIsOpenedWhenInstalledAndOfferedForDownloadWhenNot() {
		ComponentName zaker = new ComponentName("com.myzaker.ZAKER_HD", "com.myzaker.ZAKER_HD.cover.CoverActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(zaker);
		MagazineMoreActivity more = Robolectric.buildActivity(MagazineMoreActivity.class).setup().get();

		more.findViewById(R.id.magezine_enter_zaker).performClick();
		assertEquals(zaker, shadowOf(more).getNextStartedActivity().getComponent());
		assertNull(ShadowDialog.getLatestDialog());

		File apk = new File(FileUtils.getDownloadDir() + "viva手机杂志.apk");
		apk.delete();
		more.findViewById(R.id.magezine_enter_viva).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("尚未安装viva手机杂志，是否下载？",
				((TextView) dialog.findViewById(R.id.download_app_name)).getText().toString());
		dialog.findViewById(R.id.download_app_ok).performClick();
		assertTrue(Device.waitFor(() -> !dialog.isShowing()));
		assertEquals("viva手机杂志下载成功", Device.toast());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void adSliderShowsTheMagazineAds() {
		MagazineMoreActivity more = Robolectric.buildActivity(MagazineMoreActivity.class).setup().get();
		SliderLayout slider = (SliderLayout) more.findViewById(R.id.magezine_ad_slider);
		assertTrue(Device.waitFor(() -> slider.getCurrentSlider() != null));
		assertEquals("http://mobile.padhost.example/static/ad/magazine.png", slider.getCurrentSlider().getUrl());
	}
}
