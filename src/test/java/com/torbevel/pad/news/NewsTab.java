package com.torbevel.pad.news;

import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torbevel.pad.Backend;
import com.torbevel.pad.R;
import com.torbevel.pad.launcher.activity.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the app started from its launcher intent as a new user who skips the nickname, on the news tab. */
public final class NewsTab {
	private NewsTab() {
	}

	public static LauncherActivity start() {
		// The backend runs before the launch, so the first requests are answered.
		Backend.start();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The component is the one the package manager resolves for the launcher intent, as a home
		// screen would set it.
		main.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0)
				.getComponentInfo().getComponentName());
		final LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class, main).setup().get();
		activity.findViewById(R.id.ll_pass).performClick();
		assertTrue(waitFor(() -> activity.findViewById(R.id.layout_restart).getVisibility() == View.GONE));
		// The nickname step is only passed when its skip button is on screen. Otherwise it is not
		// gone through.
		if (activity.findViewById(R.id.btn_first_skip).isShown()) {
			// the suggested nickname first, as a user sees it before skipping
			assertTrue(waitFor(() -> ((TextView) activity.findViewById(R.id.et_first_nickname)).getText().length() > 0));
			activity.findViewById(R.id.btn_first_skip).performClick();
			// Waits until skipping has stored NickResponse, so later steps see a known user.
			assertTrue(waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("torbevel", Context.MODE_PRIVATE)
					.getString("NickResponse", null) != null));
		}
		return activity;
	}

	/** The texts of the views under a group, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// Buttons and edit fields are TextViews, so they give their own text and are not searched
		// further. Views that are neither give nothing.
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** A tap on a row of a list or grid, as a finger would give it. */
	public static void tapRow(AdapterView<?> list, int position) {
		// Children are indexed from the first visible row. With the first visible at 3, position 5
		// is child 2.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The row view is passed so listeners that read it get the real row.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}
}
