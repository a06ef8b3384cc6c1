/*
 * Clears HomePageActivity.backPressed when run, so the next back press starts the two-press quit
 * over.
 */
package com.tordalia.app.ui.activity;

/**
 * Ends the window in which a second back press quits.
 */
class HomePageBackResetRunnable implements Runnable {
	final HomePageActivity activity;

	HomePageBackResetRunnable(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressed = false;
	}
}
