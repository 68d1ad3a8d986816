package com.torbevel.pad.launcher.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the warn grid of StateActivity chooses that state; its position is offset by 9, as
 * StateActivity reads positions above 8 as the warn items.
 */
class WarnGridClickListener implements AdapterView.OnItemClickListener {
	private final StateActivity activity;

	WarnGridClickListener(StateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 9 is the size of the normal grid's range (0..8); if that grid changes size, this offset
		// has to change with it.
		activity.selectState(view, position + 9);
	}
}
