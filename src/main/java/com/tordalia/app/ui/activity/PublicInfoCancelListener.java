/*
 * Cancel button of CarFormeMapActivity's company-name dialog; since setChecked fires the toggle's
 * checked-change listener, whatever that listener does also runs.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

/** Closing the company-name dialog without sending puts the public toggle back. */
class PublicInfoCancelListener implements View.OnClickListener {
	final CarFormeMapActivity activity;

	PublicInfoCancelListener(CarFormeMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.publicToggle.setChecked(false);
	}
}
