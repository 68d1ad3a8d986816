package com.torbevel.pad.ui.lisetView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * XListView's load-more footer: a hint ("查看更多"), or a spinner while more is loading.
 */
public class XListViewFooter extends LinearLayout {
	static final int STATE_NORMAL = 0;
	static final int STATE_LOADING = 1;

	private final LinearLayout container;
	private final ProgressBar progressBar;
	public final TextView hintView;

	XListViewFooter(Context context) {
		super(context);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		container = new LinearLayout(context);
		container.setGravity(Gravity.CENTER);
		container.setPadding(0, padding, 0, padding);
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		container.addView(progressBar);
		hintView = new TextView(context);
		hintView.setTextColor(Color.DKGRAY);
		container.addView(hintView);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setState(STATE_NORMAL);
	}

	void setState(int state) {
		if (state == STATE_LOADING) {
			hintView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setText("查看更多");
			hintView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}

	public void hide() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = 0;
		container.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		container.setLayoutParams(lp);
	}
}
