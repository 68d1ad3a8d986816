/*
 * Caches one fragment per pager position in a static map. Position 0 gets a NewsListFragment on
 * first request; any other position gets null, which is also stored and returned.
 */
package com.torbevel.pad.ui.fragment;

import android.support.v4.app.Fragment;

import com.torbevel.pad.news.fragment.NewsListFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment工厂
 */
public class FragmentFactory {
	public static Map<Integer, Fragment> fragments = new HashMap<>();
	
	public static Fragment getFragment(int position) {
		Fragment fragment = fragments.get(position);
		if(fragment == null) {
			switch (position) {
			case 0:
				fragment = new NewsListFragment();
				break;
			}
			fragments.put(position, fragment);
		}
		return fragment;
	}
	
}
