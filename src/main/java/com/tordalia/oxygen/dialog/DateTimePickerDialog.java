/*
 * A dialog built in code from a date picker, a 24-hour time picker shown only when mode is not 0,
 * and an OK button. OK formats the pickers' values, passes them to the listener given to show and
 * then closes the dialog.
 */
package com.tordalia.oxygen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Picks a date ("yyyy-MM-dd"), or with a mode other than 0 a date and time ("yyyy-MM-dd HH:mm");
 * OK hands the text to the listener given to show.
 */
public class DateTimePickerDialog extends Dialog {

	public interface OnDateTimeSetListener {
		public void onDateTimeSet(String value);
	}

	private final int mode;
	private final DatePicker datePicker;
	private final TimePicker timePicker;
	private OnDateTimeSetListener listener;

	public DateTimePickerDialog(Context context, int mode) {
		super(context);
		this.mode = mode;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(context);
		layout.addView(datePicker);
		// Made in every mode because the field is final; it is added to the layout, and read, only
		// when mode is not 0.
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		if (mode != 0) {
			layout.addView(timePicker);
		}
		Button okButton = new Button(context);
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A dialog opened with the plain show() has no listener, so OK then just closes
				// it.
				if (listener != null) {
					listener.onDateTimeSet(getValue());
				}
				dismiss();
			}
		});
		layout.addView(okButton);
		setContentView(layout);
	}

	private String getValue() {
		// Months count from 0, hence + 1; an hour of 9 and a minute of 5 add " 09:05".
		String value = String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
		if (mode != 0) {
			value += String.format(Locale.US, " %02d:%02d", timePicker.getHour(), timePicker.getMinute());
		}
		return value;
	}

	public void show(OnDateTimeSetListener listener) {
		this.listener = listener;
		show();
	}
}
