/*
 * Row model for RealConditionAdapter. Left and right text start as empty strings, while centerText
 * stays null until set.
 */
package com.tordalia.app.adapter;

import android.text.Spanned;

public class RealConditionItem {
	final RealConditionAdapter	owner;
	public String				leftText, rightText;
	public Spanned				centerText;

	public RealConditionItem(RealConditionAdapter adapter) {
		owner = adapter;
		this.leftText = this.rightText = "";
	}
}
