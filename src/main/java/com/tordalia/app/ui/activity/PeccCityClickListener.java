/*
 * Works with PeccCityDialogListener, which clears the selected state set here once the picker is
 * dismissed, whether a city was picked or not.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

/** Opens the city picker; the city row stays selected while it is open. */
class PeccCityClickListener implements View.OnClickListener {
	final PeccQueryActivity activity;

	PeccCityClickListener(PeccQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cityText.setSelected(true);
		activity.cityPicker.show();
	}
}
