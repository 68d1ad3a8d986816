/*
 * Returns the fragment stored for a position in a public static map. When none is stored, it
 * records null under that position and returns null.
 */
package com.torbevel.pad.ui.fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频工厂
 */
public class VideoFragmentFactory {
    public static Map<Integer, BaseFragment> fragments = new HashMap<Integer, BaseFragment>();

    public static BaseFragment getFragment(int position) {
        BaseFragment fragment = fragments.get(position);
        if(fragment == null)
        {
        	fragments.put(position, fragment);
        }
        return fragment;
    }

}
