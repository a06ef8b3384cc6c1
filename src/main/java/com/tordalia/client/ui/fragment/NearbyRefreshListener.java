/*
 * Pages the nearby list: pulling down reloads from page 0, and pulling up loads the next page
 * while pageIndex + 1 < pageCount.
 */
package com.tordalia.client.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NearbyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final MainNearByFragment fragment;

	NearbyRefreshListener(MainNearByFragment nearby) {
		fragment = nearby;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.pageIndex = 0;
		fragment.loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (fragment.pageIndex + 1 < fragment.pageCount) {
			fragment.pageIndex++;
			fragment.loadData();
		} else {
			// On the last page nothing loads. For example, pageIndex 2 and pageCount 3 give 3 < 3,
			// which is false, so LoadStopRunnable ends the refresh 100 ms later.
			fragment.refreshView.postDelayed(new LoadStopRunnable(this), 100);
		}
	}
}
