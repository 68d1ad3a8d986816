package com.torbevel.pad.news.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.torbevel.pad.R;
import com.torbevel.pad.news.activity.NewsCreateActivity;
import com.torbevel.pad.ugc.UGCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/** Throw-away: pictures of the create tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp")
public class NewsCreateShotTrial {
	static void shot(Activity a, String file) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void shots() throws Exception {
		shot(Robolectric.buildActivity(UGCActivity.class).setup().get(), "/tmp/create_ugc.png");
		NewsCreateActivity create = Robolectric.buildActivity(NewsCreateActivity.class).setup().get();
		FragmentTabHost host = (FragmentTabHost) create.findViewById(R.id.tabhost);
		// Robolectric's TabHost shadow adds the indicators to the host itself, over the content
		while (host.getChildCount() > 1) host.removeViewAt(1);
		for (int i = 0; i < 3; i++) {
			host.setCurrentTab(i);
			shot(create, "/tmp/create_tab" + i + ".png");
		}
	}
}
