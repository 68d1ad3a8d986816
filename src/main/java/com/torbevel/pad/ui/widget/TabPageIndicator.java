/*
 * Keeps a row of TextView tabs in step with a ViewPager. setViewPager registers this view as the
 * pager's page listener and builds the tabs. A tap on a tab moves the pager, and each page
 * selection recolours the tabs and centres the chosen one. Page events are passed on to the
 * listener from setOnPageChangeListener. notifyDataSetChanged must be called again when the
 * adapter's pages change.
 */
package com.torbevel.pad.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbevel.pad.R;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled with the adapter's page titles. A
 * tap on a tab shows its page; the current page's tab is highlighted and scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		// Unregisters from the previous pager, so a replaced pager no longer drives these tabs.
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	/** Builds the tabs again from the pager's adapter. */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		// Needs setViewPager first, since viewPager is used here; a pager without an adapter gets
		// no tabs.
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// index is this tab's own final copy of i, so each tab opens its own page.
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
		}
		// Clamps the pager's page to the tab range. With 3 tabs and page 5 the third tab is
		// selected; with no tabs, index 0 finds no child.
		setCurrentTab(Math.min(viewPager.getCurrentItem(), Math.max(count - 1, 0)));
	}

	private void setCurrentTab(int index) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(ContextCompat.getColor(getContext(),
					i == index ? R.color.bar_blue : R.color.text_dark));
		}
		final View selected = tabLayout.getChildAt(index);
		if (selected != null) {
			// Posted so the scroll runs after layout has given the tab and this view their widths.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab in the view. A tab at left 400 and 100 wide, in a 300-wide
					// view, scrolls to 400-(300-100)/2 = 300.
					smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentTab(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
