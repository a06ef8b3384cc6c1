/*
 * Makes the failure layout INVISIBLE, which keeps its space, then calls
 * ActivityInfoDetailsActivity.loadDetail for a fresh attempt at the same detail.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

/**
 * The reload button shown after the server refused the detail: hides the failure and loads again.
 */
class DetailReloadListener implements View.OnClickListener {
	final ActivityInfoDetailsActivity activity;

	DetailReloadListener(ActivityInfoDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadFailLayout.setVisibility(View.INVISIBLE);
		activity.loadDetail();
	}
}
