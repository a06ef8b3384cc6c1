/*
 * Shares MessageListActivity's loaded flag and 0-based pageNo. loaded is cleared before the
 * request, and the activity must set it again when the page arrives, or no further pages load.
 */
package com.tordalia.app.ui.activity;

import android.widget.AbsListView;

/**
 * Loads the next page when the list is scrolled to its end, one page at a time, while pages
 * remain.
 */
class MessageScrollListener implements AbsListView.OnScrollListener {
	final MessageListActivity activity;

	MessageScrollListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.loaded && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& activity.pageNo + 1 < activity.pages) {
			activity.loaded = false;
			activity.pageNo++;
			activity.loadMsgListPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
