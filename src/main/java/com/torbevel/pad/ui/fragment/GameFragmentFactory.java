/*
 * Caches one game list fragment per position in a static map, creating it on first request so that
 * later calls return the same instance. Positions 0 to 6 each map to their own fragment class.
 * Every other position, including negative ones, gets a GameAnalogFragment, and each such position
 * caches its own separate instance.
 */
package com.torbevel.pad.ui.fragment;

import com.torbevel.pad.game.fragment.GameAllFragment;
import com.torbevel.pad.game.fragment.GameAnalogFragment;
import com.torbevel.pad.game.fragment.GameOnlineFragment;
import com.torbevel.pad.game.fragment.GameRecommendFragment;
import com.torbevel.pad.game.fragment.GameRelaxationFragment;
import com.torbevel.pad.game.fragment.GameRoleFragment;
import com.torbevel.pad.game.fragment.GameShootFragment;
import com.torbevel.pad.game.fragment.GameSportFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏工厂
 */
public class GameFragmentFactory {
    public static Map<Integer, BaseFragment> fragments = new HashMap<Integer, BaseFragment>();

    /**
     * Looks up a cached fragment by position, creating the category list of that index (the
     * indices GameDetailsActivity reads back) the first time.
     */
    public static BaseFragment getFragment(int position) {
        BaseFragment fragment = fragments.get(position);
        if(fragment == null) {
        	switch (position) {
        	case 0: fragment = new GameRecommendFragment(); break;
        	case 1: fragment = new GameAllFragment(); break;
        	case 2: fragment = new GameRelaxationFragment(); break;
        	case 3: fragment = new GameOnlineFragment(); break;
        	case 4: fragment = new GameRoleFragment(); break;
        	case 5: fragment = new GameShootFragment(); break;
        	case 6: fragment = new GameSportFragment(); break;
        	// For example, positions 7 and 9 create two distinct GameAnalogFragment objects.
        	default: fragment = new GameAnalogFragment(); break;
        	}
        	fragments.put(position, fragment);
        }
        return fragment;
    }

}
