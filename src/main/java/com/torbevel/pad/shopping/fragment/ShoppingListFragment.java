/*
 * Builds a tabbed pager of shopping pages. onCreateView inflates the layout and gives the
 * ViewPager an adapter that makes one ShoppingFragment for each entry of a string array resource.
 * It then links a TabPageIndicator to the pager, so the tabs and the pages come from the same
 * array.
 */
package com.torbevel.pad.shopping.fragment;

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

public class ShoppingListFragment extends Fragment {
	private View rootView;
	private ViewPager viewPager;
	/**
	 * Loaded once for each instance when it is constructed. Its length sets the page count, and
	 * each entry is both the argument for a page and that page's tab title.
	 */
	private String[] tabNames = UIUtils.getStringArray(R.array.shopping_tab_names);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout params of the layout's root are not taken from container.
		rootView = inflater.inflate(R.layout.fragment_all_list, null);
		viewPager = (ViewPager) rootView.findViewById(R.id.all_pager);
		TabPageIndicatorAdapter pagerAdapter = new TabPageIndicatorAdapter(
				getActivity().getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		TabPageIndicator indicator = (TabPageIndicator) rootView
				.findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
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
		public Fragment getItem(int position) {
			// Each page is built from the tab name at its position. There is no modulo here, so
			// the position must be below tabNames.length, which getCount sets as the pager's upper
			// bound.
			return ShoppingFragment.newInstance(tabNames[position]);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range for any position; for example, with three names,
			// position 4 gives index 1.
			return tabNames[position % tabNames.length];
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}
	}
}
