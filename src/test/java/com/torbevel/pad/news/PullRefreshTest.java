package com.torbevel.pad.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbevel.pad.ui.lisetView.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A drag down past the header starts a refresh in the PullToRefresh stand-in and in XListView. */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshTest {

	private static void drag(View view, float... ys) {
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, 50, ys[i], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Activity show(View view) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void pullToRefreshListViewRefreshesUntilComplete() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		PullToRefreshListView ptr = new PullToRefreshListView(activity);
		ptr.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		final int[] refreshes = { 0 };
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshes[0]++;
			}
		});
		show(ptr);
		drag(ptr, 10, 60, 150, 400, 400);
		assertEquals(1, refreshes[0]);
		View header = ptr.getChildAt(0);
		assertTrue(header.getHeight() > 0);
		ptr.onRefreshComplete();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, header.getHeight());
		// a short pull does not refresh
		drag(ptr, 10, 60, 80, 80);
		assertEquals(1, refreshes[0]);
	}

	@Test
	public void xListViewRefreshesAndLoadsMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		XListView list = new XListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		final int[] calls = { 0, 0 };
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls[0]++;
			}

			@Override
			public void onLoadMore() {
				calls[1]++;
			}
		});
		list.setPullLoadEnable(true);
		show(list);
		drag(list, 10, 60, 150, 300, 400, 400);
		assertEquals(1, calls[0]);
		list.stopRefresh();
		list.startLoadMore();
		list.startLoadMore();
		assertEquals(1, calls[1]);
		list.stopLoadMore();
		list.startLoadMore();
		assertEquals(2, calls[1]);
	}
}
