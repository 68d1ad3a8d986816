/*
 * Shows a tabbed pager of game lists. The constructor loads tab titles from a string-array
 * resource. onCreateView hands a ViewPager the inner adapter and binds the pager to a
 * TabPageIndicator. The adapter builds one GameWebFragment per title through the child fragment
 * manager. Tab count and page titles both come from the same tabNames array, so adding a tab means
 * adding a resource entry. onDetach clears the child manager by reflection.
 */
package com.torbevel.pad.game.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbevel.pad.R;
import com.torbevel.pad.ui.widget.TabPageIndicator;
import com.torbevel.pad.utils.UIUtils;

import java.lang.reflect.Field;

public class GameListFragment extends Fragment{

	private String[] tabNames;
	public static String [] listUrls = {
			"http://h.4399.com/list.htm",
			"http://h.4399.com/list_new.htm",
			"http://h.4399.com/list_hot.htm",
			"http://h.4399.com/list_class5.htm",
			"http://h.4399.com/list_class11.htm",
			"http://h.4399.com/list_class12.htm",
			"http://h.4399.com/list_class4.htm",
			"http://h.4399.com/list_class3.htm",
			"http://h.4399.com/list_class16.htm",
			"http://h.4399.com/list_class14.htm",
			"http://h.4399.com/list_class6.htm",
			"http://h.4399.com/list_class7.htm",
			"http://h.4399.com/list_class8.htm",
			"http://h.4399.com/list_class2.htm",
			"http://h.4399.com/list_class1.htm",
			"http://h.4399.com/list_class13.htm",
	};
	private ViewPager pager;
	private View rootView;

	public GameListFragment() {
		// Titles are read at construction, so tabNames is filled before any adapter call indexes
		// it.
		tabNames = UIUtils.getStringArray(R.array.game_tab_names);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {

		super.onDetach();
		// Clear the child fragment manager so a re-attached fragment does not reuse a stale one
		try {
			// This reaches a private field of the support Fragment class by name; if that field is
			// absent, the RuntimeException below is thrown from onDetach.
			Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
			field.setAccessible(true);
			field.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_all_list,null);
		pager = (ViewPager) rootView.findViewById(R.id.all_pager);
		// The child fragment manager nests the page fragments inside this fragment, so they are
		// managed with it rather than directly by the activity.
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {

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

	/**
	 * FragmentStatePagerAdapter keeps fragments only for pages near the current one and rebuilds
	 * others on demand through getItem.
	 */
	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its tab title and its index; the pager asks only for positions from 0
			// to getCount() minus 1, which all lie inside tabNames.
			return GameWebFragment.newInstance(tabNames[position],position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range; below the count it changes nothing, so with
			// more than 5 titles position 5 returns tabNames[5].
			return tabNames[position % tabNames.length];
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no page fragment states are saved, so pages are rebuilt fresh
			// when this adapter's state is restored.
			return null;
		}
	}
}
