/*
 * Forwards each refresh tap to CarFormeMapActivity.requestRealTrack; it keeps no state, so nothing
 * here limits how often a request is sent.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.widget.CarRefreshListener;

/** The title bar's refresh button: asks for the car's position at once, without waiting for the next poll. */
class CarFormeMapRefreshListener implements CarRefreshListener {
	final CarFormeMapActivity activity;

	CarFormeMapRefreshListener(CarFormeMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.requestRealTrack();
	}
}
