/*
 * Refreshes MapHelper's car switcher and shows its pick-me button; both steps touch views, so it
 * has to run on the main thread.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

/**
 * Runs once the car list is stored: the title's car switcher reloads it, and the pick-me button,
 * which needs a car, is shown.
 */
class HomePageCarListRunnable implements Runnable {
	final HomePageActivity activity;

	HomePageCarListRunnable(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MapHelper.refresh();
		MapHelper.getPickMeButton().setVisibility(View.VISIBLE);
	}
}
