/*
 * Last step of the date-then-time pick, writing the text that OrderConfirmListener later reads
 * from orderTimeText and sends.
 */
package com.tordalia.app.ui.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Shows the picked day and time as "yyyy-MM-dd HH:mm" in the time field.
 */
class OrderTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final OrderCarDriveActivity activity;

	OrderTimeSetListener(OrderCarDriveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		// The month gets +1 because the date picker stored it 0-based: month 0 prints as 01, and
		// hour 9 with minute 7 prints as 09:07.
		activity.orderTimeText.setText(String.format("%04d-%02d-%02d %02d:%02d", activity.pickedYear, activity.pickedMonth + 1, activity.pickedDay, hour, minute));
	}
}
