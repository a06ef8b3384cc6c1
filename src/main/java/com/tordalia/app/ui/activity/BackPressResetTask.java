/*
 * Clears MainActivity.exitPending when run; after that, the next back press is handled as a first
 * press again.
 */
package com.tordalia.app.ui.activity;

/**
 * Ends the shell's back-to-exit window: the next back press opens the menu toast again.
 */
class BackPressResetTask implements Runnable {
	final MainActivity activity;

	BackPressResetTask(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.exitPending = false;
	}
}
