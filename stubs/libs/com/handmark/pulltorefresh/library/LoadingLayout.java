// Stand-in for the loading label of Android-PullToRefresh (com.handmark.pulltorefresh, not served by
// any registry): the text shown above (or below) the pulled view, opened to the pulled height.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

class LoadingLayout extends LinearLayout implements ILoadingLayout {
	private final String pullLabel;
	private final TextView labelView;
	private final TextView lastUpdatedView;

	LoadingLayout(Context context, String pullLabel) {
		super(context);
		this.pullLabel = pullLabel;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		labelView = new TextView(context);
		labelView.setTextColor(Color.DKGRAY);
		labelView.setText(pullLabel);
		addView(labelView);
		lastUpdatedView = new TextView(context);
		lastUpdatedView.setTextColor(Color.GRAY);
		lastUpdatedView.setTextSize(12);
		lastUpdatedView.setVisibility(View.GONE);
		addView(lastUpdatedView);
	}

	void setHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		setLayoutParams(lp);
	}

	void pullToRefresh() {
		labelView.setText(pullLabel);
	}

	void releaseToRefresh() {
		labelView.setText("松开刷新");
	}

	void refreshing() {
		labelView.setText("正在加载...");
	}

	void reset() {
		labelView.setText(pullLabel);
		setHeight(0);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedView.setText(label);
		lastUpdatedView.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
	}
}
