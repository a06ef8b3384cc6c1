/*
 * Chains the system date and time dialogs by style and collects the picks in one Calendar, which
 * outlives each show, so the next show starts at the last value. Every style hands back the same
 * text, with date and time together.
 */
package com.tordalia.oxygen.picker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Asks for a date (style 0), a time of today (style 2) or a date and then a time (style 3),
 * starting at the last value picked (first now), and hands back "yyyy-MM-dd HH:mm".
 */
public class DateTimePicker {

	public interface OnDateSetListener {
		void onDateSet(int styleNumber, String text);
	}

	public interface OnPickListener {
		void onFinished(String value);
	}

	private static final int STYLE_DATE = 0;
	private static final int STYLE_TIME = 2;
	private static final int STYLE_DATE_TIME = 3;

	private final Context context;
	private final int style;
	/**
	 * Holds the value being built; a date-only pick keeps the hour and minute already in it, so
	 * its text still ends in a time.
	 */
	private final Calendar calendar = Calendar.getInstance();

	public DateTimePicker(Context context, int style) {
		this.context = context;
		this.style = style;
	}

	public void show(final OnDateSetListener listener) {
		if (style == STYLE_TIME) {
			pickTime(listener);
		} else {
			new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// Sets the day only; hour, minute and second stay as they were.
					calendar.set(year, month, day);
					// Only style 3 goes on to the time dialog; any other style, 1 included, is
					// done after the date.
					if (style == STYLE_DATE_TIME) {
						pickTime(listener);
					} else {
						listener.onDateSet(style, text());
					}
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
		}
	}

	public void showPicker(final OnPickListener listener) {
		show(new OnDateSetListener() {
			@Override
			public void onDateSet(int styleNumber, String text) {
				// The style number is dropped; only the text is passed on.
				listener.onFinished(text);
			}
		});
	}

	private void pickTime(final OnDateSetListener listener) {
		new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minute);
				listener.onDateSet(style, text());
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
	}

	private String text() {
		// All fields are zero-padded, e.g. 9:05 in the morning ends in " 09:05".
		return String.format(Locale.US, "%1$tY-%1$tm-%1$td %1$tH:%1$tM", calendar);
	}
}
