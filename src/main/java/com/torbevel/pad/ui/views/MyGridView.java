package com.torbevel.pad.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures to its full content height, for use inside a scrolling parent that would
 * otherwise clip it to one row.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet set) {
		super(context, set);
	}

	public MyGridView(Context context, AttributeSet set, int style) {
		super(context, set, style);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the grid take as much height as it needs so it shows all rows inside a scrolling parent
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, since its top two
		// bits hold the mode, so every row gets measured.
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
