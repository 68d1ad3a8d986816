// Stand-in for ILoadingLayout of Android-PullToRefresh (com.handmark.pulltorefresh, not served by
// any registry): the texts of the pull labels.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);
}
