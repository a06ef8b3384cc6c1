/*
 * Writes the picker's finished string straight into OnlineBooking.dateText without parsing it, so
 * the shown text is exactly what the picker produced.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.oxygen.picker.DateTimePicker;

/**
 * The picked booking date and time ("yyyy-MM-dd HH:mm") replace the shown one.
 */
class BookingDateListener implements DateTimePicker.OnPickListener {
	final OnlineBooking activity;

	BookingDateListener(OnlineBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onFinished(String value) {
		activity.dateText.setText(value);
	}
}
