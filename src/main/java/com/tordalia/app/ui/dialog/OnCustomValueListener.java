/*
 * One-method callback. ListDialog sends it row labels and CustomDisplacementDialog sends it typed
 * values.
 */
package com.tordalia.app.ui.dialog;

/**
 * Receives the value a dialog settles on, as the text it shows.
 */
public interface OnCustomValueListener {
	public void onCustomValue(String value);
}
