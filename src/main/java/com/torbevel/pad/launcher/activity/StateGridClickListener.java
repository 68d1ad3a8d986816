package com.torbevel.pad.launcher.activity;

import android.view.View;
import android.widget.AdapterView;

/** A tap on the normal grid of StateActivity chooses that state (positions 0..8). */
class StateGridClickListener implements AdapterView.OnItemClickListener {
	private final StateActivity activity;

	StateGridClickListener(StateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position goes through unchanged (0..8); the warn grid adds 9, so the two grids share
		// one index range.
		activity.selectState(view, position);
	}
}
