/*
 * Caches one row's name, plate and button views so a recycled view can reuse them.
 */
package com.tordalia.app.adapter;

import android.widget.Button;
import android.widget.TextView;

class PickedMeHolder {
	TextView nameText;
	TextView plateText;
	Button pickButton;

	final PickedMeAdapter adapter;

	PickedMeHolder(PickedMeAdapter pickedMeAdapter) {
		adapter = pickedMeAdapter;
	}
}
