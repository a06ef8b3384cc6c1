/*
 * Callback for a pick in a radio frame, carrying the index and the key.
 */
package com.tordalia.app.ui.widget;

/**
 * Told which item of a RadioFrame was picked: its index in the items and the key the items were set with.
 */
public interface RadioSelectListener {
	void onRadioSelected(int index, String key);
}
