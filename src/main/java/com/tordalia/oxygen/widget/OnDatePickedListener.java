/*
 * Adapts onDatePicked implementations to OnDateSelectedListener: the default method passes each
 * selected date string on unchanged, so implementers write one method.
 */
package com.tordalia.oxygen.widget;

import com.tordalia.oxygen.listener.OnDateSelectedListener;

/**
 * The date dialog's callback under the name the insurance quote uses; the dialog calls
 * onDateSelected, which hands the date on to onDatePicked.
 */
public interface OnDatePickedListener extends OnDateSelectedListener {
	void onDatePicked(String date);

	@Override
	default void onDateSelected(String date) {
		onDatePicked(date);
	}
}
