// Stand-in for PullToRefreshListView of Android-PullToRefresh (com.handmark.pulltorefresh, not served
// by any registry): pull-to-refresh around a real ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		// the list's first row is the (empty) header, so item clicks count from 1, as the callers expect
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}
}
