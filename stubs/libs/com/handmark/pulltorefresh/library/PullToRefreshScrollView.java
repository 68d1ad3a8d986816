// Stand-in for PullToRefreshScrollView of Android-PullToRefresh (com.handmark.pulltorefresh, not
// served by any registry): pull-to-refresh around a real ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		scrollView.setId(View.generateViewId());
		return scrollView;
	}

	/** The content given in a layout goes into the scroll view (after the header, view and footer). */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (getChildCount() < 3) {
			super.addView(child, index, params);
		} else {
			getRefreshableView().addView(child, params);
		}
	}
}
