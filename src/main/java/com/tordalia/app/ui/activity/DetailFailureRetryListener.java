/*
 * Hides ActivityInfoDetailsActivity's failure layout and calls loadDetail again; INVISIBLE keeps
 * the layout's space, so nothing around it moves while loading.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

/**
 * The reload button shown after the detail could not be fetched: hides the failure and loads again.
 */
class DetailFailureRetryListener implements View.OnClickListener {
	final ActivityInfoDetailsActivity activity;

	DetailFailureRetryListener(ActivityInfoDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadFailLayout.setVisibility(View.INVISIBLE);
		activity.loadDetail();
	}
}
