/*
 * Starts DetectionActivity for a result with request code 1, and only when checkCarSelected allows
 * it.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * The score ring: runs a car check for the selected car, starting from the last score (0 when
 * there is none); the new score comes back in onActivityResult.
 */
class HomePageCheckCarClickListener implements View.OnClickListener {
	final HomePageActivity activity;

	HomePageCheckCarClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.checkCarSelected()) {
			String score = activity.currentScore;
			Intent intent = new Intent(activity, DetectionActivity.class);
			// null or HomePageActivity.emptyValue becomes "0"; any other score, e.g. "85", is
			// passed as is.
			intent.putExtra("scoreValue", score == null || HomePageActivity.emptyValue.equals(score) ? "0" : score);
			activity.startActivityForResult(intent, 1);
		}
	}
}
