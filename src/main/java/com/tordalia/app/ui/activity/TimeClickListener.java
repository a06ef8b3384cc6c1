/*
 * Each click shows the activity's shared timePicker with a new listener attached.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.oxygen.dialog.DateTimePickerDialog;

/**
 * Opens the time picker; the picked time goes into the time field.
 */
class TimeClickListener implements View.OnClickListener {

	final AddBusinessHisActivity activity;

	TimeClickListener(AddBusinessHisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.timePicker.show(new DateTimePickerDialog.OnDateTimeSetListener() {

			@Override
			public void onDateTimeSet(String value) {
				// The picked value is written as the picker gives it; it is not parsed or checked
				// here.
				activity.timeEdit.setText(value);
			}
		});
	}
}
