/*
 * Abstract fragment contract: subclasses save channels, show or hide them, and report a boolean
 * state.
 */
package com.torbevel.pad.ui.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseCatogoryFragment extends Fragment {

	public abstract void saveChannel();

	public abstract void showOrHideChannel();

	public abstract boolean getState();


}
