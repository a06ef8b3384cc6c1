/*
 * Toggles the home page's hideView with the sliding panel, making it visible when the panel opens
 * and gone when it closes, so the cover always matches the panel's state.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.oxygen.xthird.slidingpanel.PanelListener;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;

/**
 * Shows the cover over the page while the SOS panel is open.
 */
class HomePagePanelListener implements PanelListener {
	/**
	 * The activity that owns hideView; the listener keeps no state of its own.
	 */
	final HomePageActivity activity;

	HomePagePanelListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPanelOpened(SlidingPanel panel) {
		activity.hideView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPanelClosed(SlidingPanel panel) {
		activity.hideView.setVisibility(View.GONE);
	}
}
