/*
 * Opens the activity's time dialog on click and hands it a RenewalTimeListener built from this
 * listener.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

class RenewalCalculationPickClickListener implements View.OnClickListener {
	final RenewalCalculationActivity activity;
	
	RenewalCalculationPickClickListener(RenewalCalculationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.timeDialog.show(new RenewalTimeListener(this));
	}
}
