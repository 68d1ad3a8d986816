package com.torbevel.pad.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltevel.custum.abtan.MyDanMu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bullet-comment stand-in floats the given lines, picking up lines added later, and clears itself. */
@RunWith(RobolectricTestRunner.class)
public class BulletCommentViewTest {

	@Test
	public void linesFloatAcrossAndLeave() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyDanMu danMu = new MyDanMu(activity);
		activity.setContentView(danMu, new ViewGroup.LayoutParams(800, 200));
		shadowOf(Looper.getMainLooper()).idle();
		List<String> lines = new ArrayList<String>(Arrays.asList("甲:一", "乙:二"));
		danMu.setDanMuTexts(lines);
		danMu.startCreating();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, danMu.getChildCount());
		assertEquals("甲:一", ((TextView) danMu.getChildAt(0)).getText().toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
		assertEquals(2, danMu.getChildCount());
		assertTrue(danMu.getChildAt(0).getTranslationX() < 800);

		lines.add("丙:三");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals("丙:三", ((TextView) danMu.getChildAt(2)).getText().toString());

		lines.clear();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals(0, danMu.getChildCount());
		danMu.release();
	}
}
