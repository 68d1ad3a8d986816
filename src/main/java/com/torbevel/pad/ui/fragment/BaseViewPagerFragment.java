/*
 * Gives a pager page a single LoadingPage as its view. The first onCreateView builds it on the
 * application context; later calls detach the same instance from its old parent and return it
 * again. Its load() and createLoadedView() return null.
 */
package com.torbevel.pad.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbevel.pad.ui.widget.LoadingPage;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.utils.ViewUtils;

public abstract class BaseViewPagerFragment extends Fragment {
	protected LoadingPage loadingPage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (loadingPage == null) {
			loadingPage = new LoadingPage(UIUtils.getAppContext()) {

				@Override
				public View createLoadedView() {
					return null;
				}

				@Override
				public LoadResult load() {
					return null;
				}
			};
		} else {
			ViewUtils.removeFromParent(loadingPage);
		}
		return loadingPage;
	
}
}
