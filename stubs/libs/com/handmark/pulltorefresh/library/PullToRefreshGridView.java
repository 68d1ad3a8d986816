// Stand-in for PullToRefreshGridView of Android-PullToRefresh (com.handmark.pulltorefresh, not served
// by any registry): pull-to-refresh around a real GridView, which takes the grid attributes
// (numColumns, spacing...) given to this view in the layout.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new InternalGridView(context, attrs);
		gridView.setId(android.R.id.list);
		return gridView;
	}

	public static class InternalGridView extends GridView {
		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}
}
