/*
 * Opens the system date picker at today's date and passes the chosen date to the listener as text.
 */
package com.tordalia.oxygen.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.tordalia.oxygen.listener.OnDateSelectedListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a day (style 0, "yyyy-MM-dd") or a month (style 1, "yyyy-MM"), starting at today.
 */
public class DateDialog {

	private final Context context;
	private final int style;

	public DateDialog(Context context, int style) {
		this.context = context;
		this.style = style;
	}

	public void show(final OnDateSelectedListener listener) {
		Calendar now = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The picker counts months from 0, hence month + 1, so month 0 and day 5 give
				// "-01-05". Any style other than 1 yields the full day.
				String date = style == 1 ? String.format(Locale.US, "%04d-%02d", year, month + 1)
						: String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
				listener.onDateSelected(date);
			}
		}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
	}
}
