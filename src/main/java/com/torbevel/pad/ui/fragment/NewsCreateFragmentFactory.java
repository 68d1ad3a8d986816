/*
 * Caches one news-creation fragment per position in a static map, creating it on first request: 0
 * gives NewsCreateFreagment, 1 gives NewsCreateCCTVNFreagment and 2 gives
 * NewsCreatePaperFreagment. Other positions get null, which is stored and returned. Every later
 * call for a position returns the same instance.
 */
package com.torbevel.pad.ui.fragment;

import android.support.v4.app.Fragment;

import com.torbevel.pad.news.fragment.NewsCreateCCTVNFreagment;
import com.torbevel.pad.news.fragment.NewsCreateFreagment;
import com.torbevel.pad.news.fragment.NewsCreatePaperFreagment;

import java.util.HashMap;
import java.util.Map;

/**
 * 新闻工厂
 */
public class NewsCreateFragmentFactory {
	public static Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
	
	public static Fragment getFragment(int position) {
		Fragment fragment = fragments.get(position);
		if(fragment == null) {
			switch (position) {
			case 0:
				fragment = new NewsCreateFreagment();
				break;
			case 1:
				fragment = new NewsCreateCCTVNFreagment();
				break;
			case 2:
				fragment = new NewsCreatePaperFreagment();
				break;
			}
			fragments.put(position, fragment);
		}
		return fragment;
	}
}
