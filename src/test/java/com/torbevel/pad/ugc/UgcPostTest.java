/*
 * Follows a picture post from the launcher's quick tab through UGCActivity and SendUgcActivity to
 * the backend and back. backendLog tees System.out so the backend's printed line for the new post
 * can be parsed. The uploaded file name in that line is then fetched, and its bytes are compared
 * with the photo's. Result codes travel back: SendUgcActivity ends with 8, UGCActivity turns that
 * into 9, and the launcher then selects the explore tab.
 */
package com.torbevel.pad.ugc;

import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TabHost;

import com.torbevel.pad.R;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.launcher.activity.MainTab;
import com.torbevel.pad.news.NewsTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The centre button's post: text and a photo sent to the friends circle, the result handed back to the launcher. */
@RunWith(RobolectricTestRunner.class)
public class UgcPostTest {

	/** What the backend prints while the action runs. */
	public static String backendLog(Runnable action) {
		PrintStream console = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		// Every byte goes both to the buffer and to the real console, so output stays visible
		// while it is captured; autoflush true pushes each println through at once.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				seen.write(b);
				console.write(b);
			}
		}, true));
		try {
			action.run();
		} finally {
			// The console is restored even when the action or an assertion inside it throws, so
			// later code does not keep writing into this buffer.
			System.setOut(console);
		}
		// The captured bytes are decoded with the platform's default charset.
		return seen.toString();
	}

	@Test
	public void photoPostReachesTheCircleAndTheLauncher() throws Exception {
		LauncherActivity launcher = NewsTab.start();
		TabHost tabs = (TabHost) launcher.findViewById(R.id.tabhost);
		tabs.getTabWidget().getChildTabViewAt(MainTab.QUICK.getId()).performClick();
		Intent toUgc = shadowOf(launcher).getNextStartedActivity();
		UGCActivity ugc = Robolectric.buildActivity(UGCActivity.class, toUgc).setup().get();

		ugc.findViewById(R.id.ugc_camero).performClick();
		// The camera choice sits in the dialog that the camera button just opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.pop_camero).performClick();
		Intent camera = shadowOf(ugc).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		byte[] photo = Files.readAllBytes(Paths.get("stubs/server/data/static/news/p1.png"));
		Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), photo);
		shadowOf(ugc).receiveResult(camera, Activity.RESULT_OK, null);

		// After the photo result, UGCActivity itself starts SendUgcActivity, so that start is read
		// from UGCActivity's shadow.
		Intent toSend = shadowOf(ugc).getNextStartedActivity();
		SendUgcActivity send = Robolectric.buildActivity(SendUgcActivity.class, toSend).setup().get();
		((EditText) send.findViewById(R.id.et_ugc_content)).setText("湖边的日落");
		String log = backendLog(() -> {
			send.findViewById(R.id.btn_ugc_send).performClick();
			assertTrue(waitFor(send::isFinishing));
		});
		assertEquals(8, shadowOf(send).getResultCode());
		assertEquals(1, shadowOf(send).getResultIntent().getIntExtra("sendUgc", -1));
		// The group captures the upload's file name: the run of non-space characters after "with".
		Matcher posted = Pattern.compile("tiding \\S+ by .+: 湖边的日落 with (\\S+)").matcher(log);
		assertTrue(log, posted.find());
		// Fetching that name from the tidings image endpoint must return the photo's exact bytes,
		// showing the upload was stored unchanged.
		try (java.io.InputStream served = new java.net.URL("http://mobile.apihost.example/v1/api/tidings/image/" + posted.group(1)).openStream()) {
			assertArrayEquals(photo, served.readAllBytes());
		}

		shadowOf(ugc).receiveResult(toSend, 8, shadowOf(send).getResultIntent());
		// Handing code 8 to UGCActivity must make it finish with code 9, which the launcher
		// answers by switching to the EXPLORE tab.
		assertEquals(9, shadowOf(ugc).getResultCode());
		assertTrue(ugc.isFinishing());
		shadowOf(launcher).receiveResult(toUgc, 9, shadowOf(ugc).getResultIntent());
		assertEquals(MainTab.EXPLORE.getId(), tabs.getCurrentTab());
	}
}
