/*
 * Clears the list through resetList before calling loadList, so the new store's rows don't join
 * the old ones; loadList's second argument is passed empty.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.dialog.CityStoreItem;
import com.tordalia.app.ui.dialog.CityStoreSelectListener;

/**
 * A store picked in the dealer-activity list becomes its path title, and its activities are listed from page 0.
 */
class MarketingStoreSelectListener implements CityStoreSelectListener {
	final MarketingActivity activity;

	MarketingStoreSelectListener(MarketingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStoreSelected(CityStoreItem store) {
		activity.titleView.setText(store.carrierDeptName);
		activity.resetList();
		activity.loadList(store.carrierDeptId, "");
	}
}
