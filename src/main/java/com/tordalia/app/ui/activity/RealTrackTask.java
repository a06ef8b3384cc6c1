/*
 * Periodic task for a java.util.Timer; run comes on the timer's own thread, so it only hands
 * requestRealTrack to the UI thread.
 */
package com.tordalia.app.ui.activity;

import java.util.TimerTask;

/** The timer's poll: asks for the car's position on the main thread, where requests are made. */
class RealTrackTask extends TimerTask {
	final CarFormeMapActivity activity;

	RealTrackTask(CarFormeMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activity.requestRealTrack();
			}
		});
	}
}
