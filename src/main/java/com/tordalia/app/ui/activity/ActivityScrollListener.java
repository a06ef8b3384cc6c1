/*
 * Watches the scroll position of ActivityInfoActivity's list; when the end is reached it moves
 * pageNo on and calls loadList with the activity's begintime and endtime.
 */
package com.tordalia.app.ui.activity;

import android.widget.AbsListView;

/**
 * Asks for the next page once the list's end shows, one request at a time, until the last page.
 */
class ActivityScrollListener implements AbsListView.OnScrollListener {
	final ActivityInfoActivity activity;

	ActivityScrollListener(ActivityInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// pageNo counts from 0: with pages 3, pageNo 1 passes (1 + 1 < 3) and pageNo 2 stops (3 <
		// 3 fails).
		if (firstVisibleItem + visibleItemCount >= totalItemCount && activity.canLoadMore && activity.pageNo + 1 < activity.pages) {
			// Cleared before the request, so scroll events during the load ask for nothing; it
			// stays false until it is set again elsewhere.
			activity.canLoadMore = false;
			activity.pageNo++;
			activity.loadList(activity.begintime, activity.endtime);
		}
	}
}
