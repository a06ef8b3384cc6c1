/*
 * Calls slidingPanel.setExpanded(false, true) on every touch event, not only on finger-down, and
 * returns true so nothing beneath the cover receives the touch.
 */
package com.tordalia.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * The cover shown over the page while the SOS panel is open: a touch on it closes the panel and
 * goes no further.
 */
class HomePageHideViewTouchListener implements View.OnTouchListener {
	final HomePageActivity activity;

	HomePageHideViewTouchListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.slidingPanel.setExpanded(false, true);
		return true;
	}
}
