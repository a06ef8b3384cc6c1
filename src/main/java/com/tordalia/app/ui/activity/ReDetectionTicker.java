/*
 * Background half of the star animation, run off the UI thread and posting each step to
 * reDetectionHandler.
 */
package com.tordalia.app.ui.activity;

/**
 * After a check, lights the stars of the score one after the other.
 */
class ReDetectionTicker implements Runnable {
	final DetectionActivity activity;

	ReDetectionTicker(DetectionActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Stops at scoreLevel or the star count, whichever is smaller: scoreLevel 3 sends 0, 1 and
		// 2 about 300 ms apart. An interrupt ends the run.
		for (int i = 0; i < activity.scoreLevel && i < activity.starViews.length; i++) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				return;
			}
			activity.reDetectionHandler.sendEmptyMessage(i);
		}
	}
}
