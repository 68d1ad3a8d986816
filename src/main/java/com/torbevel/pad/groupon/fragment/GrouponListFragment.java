/*
 * Hosts a tabbed pager whose tab titles come from a string array resource read once in the
 * constructor. onCreateView inflates the layout, attaches a FragmentPagerAdapter built on the
 * child fragment manager, and binds a TabPageIndicator to the pager. The adapter's title and count
 * both come from the same titles array, so tabs and pages stay in step.
 */
package com.torbevel.pad.groupon.fragment;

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

/**
 *  团购-所有列表界面
 * 
 */
public class GrouponListFragment extends Fragment {
	private View rootView;
	private ViewPager viewPager;
	private String[] titles;
	private int pageIndex;

	public GrouponListFragment() {
		// Read at construction time, so getCount() and getPageTitle() have the array before any
		// view exists.
		titles = UIUtils.getStringArray(R.array.groupon_items);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_all_list, null);
		viewPager = (ViewPager) rootView.findViewById(R.id.all_pager);
		// The pager uses this fragment's child manager.
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
		
		viewPager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		// Bound after setAdapter, so the indicator takes its tab labels from getPageTitle() and
		// its tab count from getCount().
		indicator.setViewPager(viewPager);
		
		// The listener is set on the indicator rather than on the pager, and every callback body
		// is empty.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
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
		public Fragment getItem(int pos) {
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the array; with 5 titles, position 7 gives
			// titles[2]. With an empty array getCount() is 0, so this is not reached.
			return titles[position % titles.length];
		}
		
		@Override
		public int getCount() {
			// One page per title in the resource array.
			return titles.length;
		}
	}
}
