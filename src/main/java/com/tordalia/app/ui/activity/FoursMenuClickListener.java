/*
 * Starts FourStoreActivityGroup from ServiceFor4SActivity on each tap; the hub is not finished, so
 * back from the group returns to it.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.tordalia.app.ui.activity.fours.FourStoreActivityGroup;

/**
 * The 4S hub's title button: opens the 4S store's screens under their sliding menu.
 */
class FoursMenuClickListener implements View.OnClickListener {
	final ServiceFor4SActivity activity;

	FoursMenuClickListener(ServiceFor4SActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, FourStoreActivityGroup.class));
	}
}
