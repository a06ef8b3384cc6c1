/*
 * Starts PickedMeActivity from the home page on each tap, with the activity as the intent's
 * context; the tapped view itself is never read.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * The title bar's pick-me button: opens the pick-me-up screen.
 */
class HomePagePickMeClickListener implements View.OnClickListener {
	final HomePageActivity activity;

	HomePagePickMeClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, PickedMeActivity.class));
	}
}
