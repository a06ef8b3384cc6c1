/*
 * Closes CarFormeMapActivity's sliding drawer on a finger-down while it is open; the later events
 * of the same gesture skip the check.
 */
package com.tordalia.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the screen's content (map and info bar) closes the open drawer and goes on to the content. */
class ContentTouchListener implements View.OnTouchListener {
	final CarFormeMapActivity activity;

	ContentTouchListener(CarFormeMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && activity.slidingDrawer.isOpened()) {
			activity.slidingDrawer.close();
		}
		// Returning false lets every event reach the content, so one touch both closes the drawer
		// and acts on the map.
		return false;
	}
}
