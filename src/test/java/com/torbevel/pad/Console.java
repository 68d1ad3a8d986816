package com.torbevel.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device for the start command: runs the app from its launcher intent in Robolectric and reads
 * commands on standard input (screen, tap, type, drag, back, open, wait, shot, quit), answering on
 * standard output. It starts the activities and services the app asks for, as Android would, and
 * plays the tablet's own camera, gallery, installer and browser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Console {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private Application app;
	private Object lastToast;

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.err;
		org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames as the clock moves (endless view animations)
		Backend.start();
		DeviceMedia.install();
		app = RuntimeEnvironment.getApplication();
		// the tablet is on Wi-Fi (the movie tab downloads only there)
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(app).checkActivities(true); // an app that is not installed is not found, as on a device
		deviceApps();
		System.out.println("music folder: " + DeviceMedia.musicDir());
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		launch(main.setComponent(app.getPackageManager().resolveActivity(main, 0).getComponentInfo().getComponentName()));
		settle(1000);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		System.out.println("ready: " + top().getClass().getName());
		for (String line; (line = in.readLine()) != null; System.out.flush()) {
			String[] w = line.trim().split("\\s+", 3);
			try {
				switch (w[0]) {
				case "screen": screen(); break;
				case "tap": tap(line.trim().substring(4).trim()); break;
				case "type": ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : ""); settle(200); break;
				case "drag": String[] d = line.trim().split("\\s+"); drag(d[1], Float.parseFloat(d[2]), Float.parseFloat(d[3])); break;
				case "back": back(); settle(500); break;
				case "open": open(line.trim().split("\\s+")); break;
				case "wait": settle(w.length > 1 ? Long.parseLong(w[1]) : 1000); break;
				case "shot": shot(w[1]); break;
				case "quit": return;
				default: if (!w[0].isEmpty()) System.out.println("? screen|tap|type|drag|back|open|wait|shot|quit");
				}
				System.out.println("ok: " + top().getClass().getSimpleName());
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
		}
	}

	/** The back key, pressed and released, as a device sends it (onKeyDown, then onBackPressed on the release). */
	private void back() {
		long t = android.os.SystemClock.uptimeMillis();
		top().dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
		top().dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** The tablet's own apps, found by the intents that the app hands them: camera, gallery, crop, installer, browser. */
	private void deviceApps() throws Exception {
		String[][] apps = { { MediaStore.ACTION_IMAGE_CAPTURE, null }, { Intent.ACTION_PICK, "image/*" },
				{ "com.android.camera.action.CROP", "image/*" }, { Intent.ACTION_VIEW, "application/vnd.android.package-archive" },
				{ Intent.ACTION_VIEW, "http" }, { Intent.ACTION_VIEW, "https" } };
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
		for (int i = 0; i < apps.length; i++) {
			ComponentName component = new ComponentName("android.tablet", "App" + i);
			IntentFilter filter = new IntentFilter(apps[i][0]);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			if (apps[i][1] != null && apps[i][1].contains("/")) filter.addDataType(apps[i][1]);
			else if (apps[i][1] != null) filter.addDataScheme(apps[i][1]);
			pm.addActivityIfNotPresent(component);
			pm.addIntentFilterForActivity(component, filter);
		}
	}

	private void launch(Intent intent) throws Exception {
		if (intent.getComponent() == null) {
			System.out.println("started: " + intent); // an app outside this one (camera, gallery, installer, browser...)
			Intent data = null;
			if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) { // the camera takes a photo where it is asked
				photo(new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
			} else if (Intent.ACTION_PICK.equals(intent.getAction())) { // the gallery's one picture
				photo(DeviceMedia.picture(1));
				data = new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1));
			} else {
				return;
			}
			shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, data);
			return;
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		int clear = stack.size();
		for (int i = 0; i < stack.size() && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i++) {
			if (stack.get(i).get().getClass() == cls && clear == stack.size()) clear = i;
		}
		if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
		while (stack.size() > clear) stack.remove(stack.size() - 1).destroy();
		stack.add(Robolectric.buildActivity(cls, intent).setup());
	}

	/** A placeholder photo: one solid colour. */
	private static void photo(File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3f7fbf);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/**
	 * Runs the main looper while background work finishes, starting what the app asked for. Its clock
	 * moves by the wall time that each round took, so ms pass for the app as for its threads.
	 */
	private void settle(long ms) throws Exception {
		for (long end = System.currentTimeMillis() + ms, last = System.currentTimeMillis(); ; Thread.sleep(20)) {
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) launch(next);
			while ((next = shadowOf(app).getNextStartedService()) != null) startService(next);
			for (int i = stack.size() - 1; i > 0; i--) {
				if (stack.get(i).get().isFinishing()) finish(i);
			}
			Object toast = ShadowToast.getLatestToast();
			if (toast != null && toast != lastToast) {
				lastToast = toast;
				View view = ShadowToast.getLatestToast().getView();
				System.out.println("toast: " + (view != null ? texts(view) : ShadowToast.getTextOfLatestToast()));
			}
			if (System.currentTimeMillis() >= end) return;
		}
	}

	private void finish(int i) {
		ActivityController<? extends Activity> done = stack.remove(i);
		Activity parent = stack.get(i - 1).get();
		org.robolectric.shadows.ShadowActivity child = shadowOf(done.get());
		Intent request = done.getIntent();
		shadowOf(parent).receiveResult(request, child.getResultCode(), child.getResultIntent());
		done.pause().stop().destroy();
		if (i == stack.size()) stack.get(i - 1).restart().resume();
	}

	private void startService(Intent intent) throws ClassNotFoundException {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top().getComponentName();
		shadowOf(am).setTasks(Collections.singletonList(task));
		RealServices.start(intent);
	}

	private void open(String[] w) throws Exception {
		Intent intent = new Intent().setClassName(app, w[1]);
		for (int i = 2; i < w.length; i++) {
			String[] kv = w[i].split("=", 2);
			intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
		}
		top().startActivity(intent);
		settle(1000);
	}

	/** The top activity's window and every dialog and popup window shown, in the order they were added. */
	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			View root = windows.getRootView(name);
			boolean activity = ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
			if (!activity || root == top().getWindow().getDecorView()) roots.add(root);
		}
		return roots;
	}

	/** The visible views of those windows. */
	private List<View> visible() {
		List<View> views = new ArrayList<>();
		for (View root : windows()) collect(root, views);
		return views;
	}

	private static void collect(View v, List<View> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	private String name(View v) {
		try {
			return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	private void screen() {
		System.out.println("activity: " + top().getClass().getName());
		for (View v : visible()) {
			String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
			if (!name(v).isEmpty() || !text.isEmpty()) {
				System.out.println("  " + name(v) + " " + v.getClass().getSimpleName() + text);
			}
		}
	}

	/** The first visible view with this id name or text; "key#n" names the n-th of them. */
	private View find(String key) {
		int n = key.matches(".*#\\d+") ? Integer.parseInt(key.substring(key.lastIndexOf('#') + 1)) : 1;
		if (key.matches(".*#\\d+")) key = key.substring(0, key.lastIndexOf('#'));
		for (View v : visible()) {
			if ((key.equals(name(v)) || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) && --n == 0) return v;
		}
		throw new IllegalArgumentException("no visible view " + key);
	}

	private void tap(String key) throws Exception {
		View v = find(key);
		// as on a screen, the innermost clickable view takes the tap; a list row without one gets the item click
		for (View row = v; row.getParent() instanceof View && !row.isClickable(); row = (View) row.getParent()) {
			if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int pos = list.getPositionForView(row);
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				settle(1000);
				return;
			}
		}
		while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
		settle(1000);
	}

	/** A finger's drag on a view by dx, dy: down at its centre, moves, up, sent to its window. */
	private void drag(String key, float dx, float dy) throws Exception {
		View v = find(key);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long down = android.os.SystemClock.uptimeMillis();
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float f = Math.min(i, 10) / 10f;
			MotionEvent e = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x + dx * f, y + dy * f, 0);
			v.getRootView().dispatchTouchEvent(e);
			e.recycle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		settle(1000);
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		List<View> views = new ArrayList<>();
		collect(v, views);
		for (View t : views) {
			if (t instanceof TextView) sb.append(((TextView) t).getText());
		}
		return sb.toString();
	}

	/**
	 * The screen: each window of screen's list drawn at its place, placed as the window manager places it
	 * (its gravity and offsets, then moved inside the screen unless it asks for no limits), a dialog's dim behind it.
	 */
	private void shot(String file) throws Exception {
		View screen = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect display = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		for (View root : windows()) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
			Rect at = new Rect();
			Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), display, lp.x, lp.y, at);
			if ((lp.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) Gravity.applyDisplay(lp.gravity, display, at);
			canvas.save();
			canvas.translate(at.left, at.top);
			root.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("shot: " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
	}
}
