/*
 * After a search that has criteria, and when the search view exists, shows a processing indicator
 * and reloads nearby results from page 0.
 */
package com.tordalia.client.ui.fragment;

import com.apai.chixingtianxia.R;
import com.tordalia.client.ui.listener.SearchResultListener;

class NearbySearchListener implements SearchResultListener {
	final MainNearByFragment fragment;

	NearbySearchListener(MainNearByFragment nearby) {
		fragment = nearby;
	}

	@Override
	public void onSearchResult(boolean hasCriteria) {
		if (fragment.searchView != null && hasCriteria) {
			fragment.displayEmptyProgressBar(R.string.chat_search_processing);

			fragment.pageIndex = 0;
			fragment.loadData();
		}
	}

}
