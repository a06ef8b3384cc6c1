/*
 * A callback through which a date dialog hands back the picked date.
 */
package com.tordalia.oxygen.listener;

/**
 * Receives the date picked in a DateDialog, as "yyyy-MM-dd" or "yyyy-MM".
 */
public interface OnDateSelectedListener {
	void onDateSelected(String date);
}
