/*
 * Forwards every tap on the booking button to the activity's submitOrder, which does the work; the
 * listener keeps no state besides the activity.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

/**
 * The test-drive booking button: checks the form and asks for confirmation.
 */
class OrderButtonClickListener implements View.OnClickListener {
	final OrderCarDriveActivity activity;

	OrderButtonClickListener(OrderCarDriveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitOrder();
	}
}
