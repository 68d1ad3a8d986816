package com.torbevel.pad.trip.fragment;

import android.support.v4.app.Fragment;

/**
 * The trip list page; TripMainActivity keeps a field of it and nothing shows it.
 */
public class TripListFragment extends Fragment {
}
