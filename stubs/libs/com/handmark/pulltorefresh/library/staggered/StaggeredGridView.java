// Stand-in for the StaggeredGridView of the PullToRefresh fork (com.handmark.pulltorefresh, not served
// by any registry): a scrolling grid of two columns in which each item goes under the shorter column,
// with a footer view under the columns, item clicks, and a load-more call when scrolled to the end.
package com.handmark.pulltorefresh.library.staggered;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

public class StaggeredGridView extends ScrollView {

	public interface OnItemClickListener {
		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}

	public interface OnLoadmoreListener {
		void onLoadmore();
	}

	/**
	 * Fixed at two in this stub, while the library's grid lets its column count be set.
	 */
	private static final int COLUMN_COUNT = 2;

	private final LinearLayout content;
	private final LinearLayout[] columns = new LinearLayout[COLUMN_COUNT];
	private View footerView;
	private ListAdapter adapter;
	private OnItemClickListener onItemClickListener;
	private OnLoadmoreListener onLoadmoreListener;
	private boolean atEnd;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < COLUMN_COUNT; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		content.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		populate();
	}

	public void setFooterView(View view) {
		if (footerView != null) {
			content.removeView(footerView);
		}
		footerView = view;
		if (view != null) {
			content.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnLoadmoreListener(OnLoadmoreListener listener) {
		onLoadmoreListener = listener;
	}

	/** Lays every item out again, each under the column that is shortest so far. */
	private void populate() {
		int[] heights = new int[COLUMN_COUNT];
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		if (adapter == null) {
			return;
		}
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int widthSpec = MeasureSpec.makeMeasureSpec(width / COLUMN_COUNT, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			int shortest = 0;
			for (int c = 1; c < COLUMN_COUNT; c++) {
				if (heights[c] < heights[shortest]) {
					shortest = c;
				}
			}
			final int position = i;
			// getView always gets a null convertView here, so each data change builds every item
			// view anew, where the library's grid recycles item views.
			final View item = adapter.getView(i, null, columns[shortest]);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(StaggeredGridView.this, item, position,
								adapter.getItemId(position));
					}
				}
			});
			columns[shortest].addView(item);
			item.measure(widthSpec, heightSpec);
			heights[shortest] += item.getMeasuredHeight();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		boolean nowAtEnd = t + getHeight() >= content.getHeight();
		if (nowAtEnd && !atEnd && t > oldt && onLoadmoreListener != null) {
			onLoadmoreListener.onLoadmore();
		}
		atEnd = nowAtEnd;
	}
}
