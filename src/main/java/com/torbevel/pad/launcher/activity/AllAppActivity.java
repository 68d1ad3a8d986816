/*
 * Lists every launchable app in an expandable list grouped by a PinyinAdapter, with an AssortView
 * letter strip for jumping between groups. onCreate registers the activity in the application's
 * activity list, queries the package manager, builds the adapter and expands all groups. onDestroy
 * removes it from that list. Touching a letter selects the matching group and shows a centered
 * popup with that letter; clearing the selection dismisses the popup.
 */
package com.torbevel.pad.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.view.AssortListener;
import com.torbevel.pad.view.AssortView;
import com.torbevel.pad.utils.sort.PinyinAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllAppActivity extends Activity {
	private static final String TAG = "AllAppActivity";
	ExpandableListView listView;

	private List<ResolveInfo> resolveInfos = new ArrayList<ResolveInfo>();
	PinyinAdapter adapter;

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	private AssortView assortView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allapp);
		
		((TorbeVelApp) getApplication()).getActivityList().add(this);  //加入集合
		
		
		listView = (ExpandableListView) findViewById(R.id.elist);
		assortView = (AssortView) findViewById(R.id.assort);
		
		// Must run before the adapter is built, because it replaces the resolveInfos list that the
		// adapter receives.
		loadLauncherApps();
		adapter = new PinyinAdapter(AllAppActivity.this, resolveInfos);

		
		
		listView.setAdapter(adapter);
		
		int count = adapter.getGroupCount();
		// Expands every group so all apps are visible without tapping group headers.
		for (int i = 0; i < count; i++) {
			listView.expandGroup(i);
		}
		assortView.setOnTouchAssortListener(new AssortListener() {
			PopupWindow popupWindow;
			View contentView;
			TextView contentText;

			{
				// The popup content is inflated once, when the listener is created, and reused for
				// every letter.
				contentView = LayoutInflater.from(AllAppActivity.this).inflate(R.layout.alert_dialog_menu_layout, null);
				contentText = (TextView) contentView.findViewById(R.id.content);
			}

			@Override
			public void onLetterSelected(String s) {
				// indexOf gives -1 when no group has this letter; the list then stays where it is,
				// but the popup still shows the letter.
				int position = adapter.getPinyinList().getHashList().indexOf(s);

				if (position != -1) {
					listView.setSelectedGroup(position);
				}

				if (popupWindow != null) {
					
					contentText.setText(s);
				} else {
					// The first selection creates a 200x200 non-focusable popup centered on the
					// window; later selections reuse it.
					popupWindow = new PopupWindow(contentView, 200, 200, false);
					popupWindow.showAtLocation(AllAppActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				}
				// Sets the letter in both branches, so a newly created popup shows it too.
				contentText.setText(s);
			}

			@Override
			public void onSelectionCleared() {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// Reset to null so the next touch creates and shows a fresh popup.
				popupWindow = null;

			}
		});

	}



	/**
	 * 加载所有可启动的应用程序
	 */
	public void loadLauncherApps() {

		PackageManager pm = this.getPackageManager();
		Intent intent = new Intent();
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");

		// Matches activities declaring MAIN with the LAUNCHER category; the returned list replaces
		// the empty list created with the field.
		resolveInfos = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TorbeVelApp) getApplication()).getActivityList().remove(this); //移出集合
	}

}
