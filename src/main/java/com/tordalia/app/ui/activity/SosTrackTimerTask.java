/*
 * Timer task that asks the SOS track map activity to refresh its track; run executes on the
 * Timer's thread, not the UI thread.
 */
package com.tordalia.app.ui.activity;

import java.util.TimerTask;

class SosTrackTimerTask extends TimerTask {
	final SosTrackMapActivity activity;

	SosTrackTimerTask(SosTrackMapActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.refreshTrack();
	}
}
