/*
 * Fragment that shows a tab strip over a ViewPager, with one tab per string in the novel_items
 * array. The adapter reports that array's length as its page count and returns its strings as tab
 * titles. The TabPageIndicator is bound to the pager after the adapter is set, so the indicator
 * reads its tabs from that adapter.
 */
package com.torbevel.pad.novel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbevel.pad.R;
import com.torbevel.pad.ui.widget.TabPageIndicator;
import com.torbevel.pad.utils.UIUtils;

public class NovelListFragment extends Fragment {
	private ViewPager pager;
	private View rootView;
	private int currentIndex;
	/**
	 * Loaded when the fragment object is constructed, so UIUtils must be able to read resources by
	 * then.
	 */
	private String[] titles = UIUtils.getStringArray(R.array.novel_items);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_all_list, null);
		pager = (ViewPager) rootView.findViewById(R.id.all_pager);
		// Uses the host activity's fragment manager, so the pages belong to the activity rather
		// than being children of this fragment.
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(
				getActivity().getSupportFragmentManager());
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) rootView
				.findViewById(R.id.indicator);
		// Called after setAdapter, so the adapter the indicator reads titles from is already in
		// place.
		indicator.setViewPager(pager);
		// All three callbacks are empty, so page changes trigger nothing here.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the array, e.g. with 4 titles position 5 maps to
			// title 1.
			return titles[position % titles.length];
		}

		@Override
		public int getCount() {
			// One page per title, so the tab count and the page count always match.
			return titles.length;
		}
	}
}
