/*
 * Drives paging through AbstractPathLikeListActivity's pageNo, pages and finished fields. pageNo
 * is 0-based, and finished is cleared here, so the activity must set it back once loadData's
 * request ends or no further pages load.
 */
package com.tordalia.app.ui.activity;

import android.widget.AbsListView;

/**
 * Asks for the next page when the last row comes into view, once the previous request has ended
 * and more pages are left.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

	final AbstractPathLikeListActivity<?> activity;

	ListScrollListener(AbstractPathLikeListActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With pageNo 2 and pages 3, the check 3 < 3 fails and nothing more loads.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && activity.finished
				&& activity.pageNo + 1 < activity.pages) {
			activity.pageNo++;
			activity.finished = false;
			activity.loadData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
