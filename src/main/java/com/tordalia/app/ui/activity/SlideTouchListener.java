/*
 * Returning true marks every touch as consumed, whatever its action. The activity reference is
 * kept but not read here.
 */
package com.tordalia.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/** Touches on the open drawer's content stay there: they don't reach the map below it. */
class SlideTouchListener implements View.OnTouchListener {
	final CarFormeMapActivity activity;

	SlideTouchListener(CarFormeMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
