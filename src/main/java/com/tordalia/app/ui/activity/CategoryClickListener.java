/*
 * Shows AddBusinessHisActivity's typeSelector on each tap; the choice made in it is handled by the
 * selector, not here.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

/**
 * Opens the category picker.
 */
class CategoryClickListener implements View.OnClickListener {

	final AddBusinessHisActivity activity;

	CategoryClickListener(AddBusinessHisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.typeSelector.show();
	}
}
