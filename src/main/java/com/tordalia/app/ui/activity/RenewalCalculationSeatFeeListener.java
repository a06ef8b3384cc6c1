/*
 * Applies a seat-fee choice from the selection dialog. It shows the choice's code and label,
 * prices it as the fixed seat-fee rate times the chosen count, and then runs calculate.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.dialog.DialogItem;
import com.tordalia.app.ui.dialog.ItemSelectListener;

class RenewalCalculationSeatFeeListener implements ItemSelectListener {
	final RenewalCalculationActivity activity;
	
	RenewalCalculationSeatFeeListener(RenewalCalculationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(DialogItem item) {
		activity.seatFeeCodeText.setText(item.code);
		activity.seatFeeLabelText.setText(item.label);
		// The label must be integer text, or parseInt throws. For example, a rate of "2" and a
		// label of 5 give 10.0 before formatting.
		String totalPrice = activity.priceFormat.format(Double.parseDouble(RenewalCalculationActivity.seatFeeRate) * Integer.parseInt(item.label.toString()));
		activity.seatFeeTotalText.setText(totalPrice);
		activity.calculate();
	}
}
