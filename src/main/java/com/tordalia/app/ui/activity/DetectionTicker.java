/*
 * Loops off the main thread, sleeping a hundredth of detectionDuration between the ticks it queues
 * on detectionHandler.
 */
package com.tordalia.app.ui.activity;

/**
 * The clock of a check: one step each hundredth of the check time, while the check runs.
 */
class DetectionTicker implements Runnable {
	final DetectionActivity activity;

	DetectionTicker(DetectionActivity activity) {
		this.activity = activity;
	}

	public void run() {
		while (activity.running) {
			try {
				// Integer division: e.g. 5000 ms gives 50 ms a tick.
				Thread.sleep(activity.detectionDuration / 100);
			} catch (InterruptedException e) {
				// An interrupt ends the loop at once.
				return;
			}
			// Checked again after the sleep, so no tick is sent once the check has stopped.
			if (activity.running) {
				activity.detectionHandler.sendEmptyMessage(0);
			}
		}
	}
}
