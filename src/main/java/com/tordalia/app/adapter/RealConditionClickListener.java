/*
 * Handles a row's info button and opens its explanation. The index is one lower than the row
 * because row 0 is the header and has no button.
 */
package com.tordalia.app.adapter;

import android.view.View;

class RealConditionClickListener implements View.OnClickListener {

	final RealConditionAdapter	owner;
	private final int			position;

	RealConditionClickListener(RealConditionAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.showExplanation(position - 1);
	}

}
