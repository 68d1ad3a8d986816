package com.torbevel.pad.ui.lisetView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * XListView's pull-down header: a hint and the last refresh time, shown as far as it is pulled.
 */
class XListViewHeader extends LinearLayout {
	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_REFRESHING = 2;

	private final LinearLayout container;
	private final TextView hintView;
	private final TextView timeView;
	private final int contentHeight;

	XListViewHeader(Context context) {
		super(context);
		contentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		container = new LinearLayout(context);
		container.setOrientation(VERTICAL);
		container.setGravity(Gravity.CENTER);
		hintView = new TextView(context);
		hintView.setTextColor(Color.DKGRAY);
		container.addView(hintView);
		timeView = new TextView(context);
		timeView.setTextColor(Color.GRAY);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		timeView.setVisibility(View.GONE);
		container.addView(timeView);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setState(STATE_NORMAL);
	}

	void setState(int state) {
		if (state == STATE_READY) {
			hintView.setText("松开刷新数据");
		} else if (state == STATE_REFRESHING) {
			hintView.setText("正在加载...");
		} else {
			hintView.setText("下拉刷新");
		}
	}

	void setTime(String time) {
		timeView.setText(time);
		timeView.setVisibility(View.VISIBLE);
	}

	int getContentHeight() {
		return contentHeight;
	}

	int getVisibleHeight() {
		return container.getLayoutParams().height;
	}

	void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
}
