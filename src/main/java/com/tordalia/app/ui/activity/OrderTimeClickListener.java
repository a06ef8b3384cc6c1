/*
 * Passes a tap on the time field to showDateTimePicker; the picked values come back through
 * OrderDateSetListener and OrderTimeSetListener.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

/**
 * The test-drive time field opens the date, then the time picker.
 */
class OrderTimeClickListener implements View.OnClickListener {
	final OrderCarDriveActivity activity;

	OrderTimeClickListener(OrderCarDriveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDateTimePicker();
	}
}
