/*
 * First half of the date-then-time pick: the chosen day is stored on the activity, where
 * OrderTimeSetListener later reads it to build the field text.
 */
package com.tordalia.app.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

/**
 * Keeps the picked day (month 0-based) and opens the time picker.
 */
class OrderDateSetListener implements DatePickerDialog.OnDateSetListener {
	final OrderCarDriveActivity activity;
	private final TimePickerDialog timePickerDialog;

	OrderDateSetListener(OrderCarDriveActivity activity, TimePickerDialog timePickerDialog) {
		this.activity = activity;
		this.timePickerDialog = timePickerDialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		activity.pickedYear = year;
		activity.pickedMonth = month;
		activity.pickedDay = day;
		// The time picker must come second, since its listener formats the day stored just above;
		// the month is still 0-based at this point.
		timePickerDialog.show();
	}
}
