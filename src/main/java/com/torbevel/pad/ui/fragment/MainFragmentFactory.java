/*
 * Caches one main-screen fragment per position in a static map. Position 2 gets a HotFragment on
 * first request; any other position gets null, which is stored and returned as well.
 */
package com.torbevel.pad.ui.fragment;

import com.torbevel.pad.news.fragment.HotFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面各页面对应Fragment工厂
 */
public class MainFragmentFactory {
    public static Map<Integer, BaseFragment> fragments = new HashMap<Integer, BaseFragment>();

    public static BaseFragment getFragment(int position) {
        BaseFragment fragment = fragments.get(position);
        if(fragment == null) {
        	switch (position) {
			case 2:
				fragment = new HotFragment();
				break;
			}
        	fragments.put(position, fragment);
        }
        return fragment;
    }

}
