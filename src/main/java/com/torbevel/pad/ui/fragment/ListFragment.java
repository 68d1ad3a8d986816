/*
 * Builds a tabbed pager. onCreateView inflates the layout and gives its ViewPager an adapter whose
 * page count and titles come from the novel_items string array. It then binds a TabPageIndicator
 * to that pager. The adapter is created on the activity's support FragmentManager.
 */
package com.torbevel.pad.ui.fragment;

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

public class ListFragment extends Fragment {

	private View rootView;
	private ViewPager viewPager;
	/**
	 * Loaded when the fragment object is constructed, before onCreate, and used for both the tab
	 * count and the tab titles.
	 */
	private String[] titles = UIUtils.getStringArray(R.array.novel_items);
	private int pageIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout attributes on the layout's root view are not applied
		// from XML.
		rootView = inflater.inflate(R.layout.fragment_all_list, null);
		viewPager = (ViewPager) rootView.findViewById(R.id.all_pager);
		TabPageIndicatorAdapter tpi = new TabPageIndicatorAdapter(getActivity()
				.getSupportFragmentManager());
		viewPager.setAdapter(tpi);
		TabPageIndicator indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int i) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {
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
			// Since getCount equals titles.length, positions run from 0 to length minus 1 and the
			// modulo leaves them unchanged. For example, position 3 with 5 titles gives titles[3].
			return titles[position % titles.length];
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}
	
}
