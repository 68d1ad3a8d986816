/*
 * Builds a tabbed pager of category lists. Page titles and page count come from
 * game_category_names, and each page's fragment comes from GameFragmentFactory by position. The
 * TabPageIndicator is tied to the pager so the tabs follow the swipes.
 */
package com.torbevel.pad.game.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbevel.pad.R;
import com.torbevel.pad.ui.fragment.GameFragmentFactory;
import com.torbevel.pad.ui.widget.TabPageIndicator;
import com.torbevel.pad.utils.UIUtils;

/**
 * 游戏分类: the category lists, one tab each, from GameFragmentFactory by their index.
 */
public class GameSetFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final String[] names = UIUtils.getStringArray(R.array.game_category_names);
		View rootView = inflater.inflate(R.layout.fragment_all_list, null);
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.all_pager);
		// The child fragment manager is used because the pages live inside this fragment rather
		// than directly in the activity.
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return GameFragmentFactory.getFragment(position);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return names[position];
			}

			// The count follows the name array, so GameFragmentFactory must return a fragment for
			// every index below names.length.
			@Override
			public int getCount() {
				return names.length;
			}
		});
		((TabPageIndicator) rootView.findViewById(R.id.indicator)).setViewPager(pager);
		return rootView;
	}
}
