/*
 * Holds one row's three text views and its info button, kept in the row's tag for reuse.
 */
package com.tordalia.app.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class RealConditionViewHolder {
	final RealConditionAdapter	owner;
	TextView					leftText, rightText, centerText;
	ImageButton					rightButton;

	RealConditionViewHolder(RealConditionAdapter adapter) {
		owner = adapter;
	}
}
