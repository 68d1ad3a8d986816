// Stand-in for SoundPullEventListener of Android-PullToRefresh (com.handmark.pulltorefresh, not
// served by any registry). The original plays the sounds added for pull states with addSoundEvent;
// the app adds none, so, as with the original, a pull stays silent.
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class SoundPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {
	private final Context context;

	public SoundPullEventListener(Context context) {
		this.context = context;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		// no sound was added for any state
	}
}
