/*
 * Starts HomePageActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears anything above an existing
 * home page, then finishes the guide so back does not return to it.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * The first-run guide's button: goes on to the home page.
 */
class GuideClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, HomePageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
