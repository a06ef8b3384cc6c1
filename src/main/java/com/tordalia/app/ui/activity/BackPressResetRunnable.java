/*
 * Clears MainHelpPagerActivity.exitPending when run, so the next back press counts as a first one
 * again.
 */
package com.tordalia.app.ui.activity;

/**
 * Ends the help pager's back-to-exit window.
 */
class BackPressResetRunnable implements Runnable {
	final MainHelpPagerActivity activity;

	BackPressResetRunnable(MainHelpPagerActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.exitPending = false;
	}
}
