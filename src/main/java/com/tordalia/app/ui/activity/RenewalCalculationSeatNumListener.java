/*
 * Copies a pick from a selection dialog onto the renewal calculation activity. A filled seatNum is
 * one of the three values the checked listeners require before they recompute. A later pick
 * overwrites both fields.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.dialog.DialogItem;
import com.tordalia.app.ui.dialog.ItemSelectListener;

class RenewalCalculationSeatNumListener implements ItemSelectListener {
	final RenewalCalculationActivity activity;
	
	RenewalCalculationSeatNumListener(RenewalCalculationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(DialogItem item) {
		// seatNumText shows the item's code while seatNum keeps its label; the checks and the
		// request read seatNum.
		activity.seatNumText.setText(item.code);
		activity.seatNum = item.label;
	}
}
