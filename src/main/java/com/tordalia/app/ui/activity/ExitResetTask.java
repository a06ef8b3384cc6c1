/*
 * Clears LoginActivity.backPressedOnce when run, so the next back press counts as a first one
 * again.
 */
package com.tordalia.app.ui.activity;

/**
 * Ends the login screen's back-to-exit window.
 */
class ExitResetTask implements Runnable {
	final LoginActivity activity;

	ExitResetTask(LoginActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.backPressedOnce = false;
	}
}
