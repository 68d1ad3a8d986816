/*
 * Hosts two child fragments, the posts and the friends list, in one container. Both are added once
 * and then only shown or hidden, so each keeps its state while the radio tabs switch between them.
 */
package com.torbevel.pad.cricles.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.torbevel.pad.R;

/**
 * The friends circle tab: the friends' posts and the friends list, one shown at a time.
 */
public class MyCricleFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG_DYNAMICS = "cricle_dynamics";
    private static final String TAG_FRIENDS = "cricle_friends";

    private Fragment dynamicsFragment;
    private Fragment friendsFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cricle, container, false);
        FragmentManager manager = getChildFragmentManager();
        // After the fragment is recreated, the child manager already holds both fragments under
        // these tags; looking them up first avoids adding duplicates.
        dynamicsFragment = manager.findFragmentByTag(TAG_DYNAMICS);
        friendsFragment = manager.findFragmentByTag(TAG_FRIENDS);
        // Both fragments are added in the same transaction, so checking one of them is enough to
        // tell whether both exist.
        if (dynamicsFragment == null) {
            dynamicsFragment = new MyCricleBaseFragment();
            friendsFragment = new CicleContactlistFragment();
            manager.beginTransaction()
                    .add(R.id.cricle_container, dynamicsFragment, TAG_DYNAMICS)
                    .add(R.id.cricle_container, friendsFragment, TAG_FRIENDS)
                    .hide(friendsFragment)
                    .commit();
        }
        ((RadioGroup) view.findViewById(R.id.cricle_tabs)).setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the friends tab shows the posts.
        boolean friends = checkedId == R.id.cricle_tab_friends;
        getChildFragmentManager().beginTransaction()
                .show(friends ? friendsFragment : dynamicsFragment)
                .hide(friends ? dynamicsFragment : friendsFragment)
                .commit();
    }
}
