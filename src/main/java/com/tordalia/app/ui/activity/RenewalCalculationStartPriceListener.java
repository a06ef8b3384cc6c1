/*
 * Applies a start-price choice from the selection dialog. It shows the choice's code and label,
 * prices it as the fixed start-price rate times the chosen count, and then runs calculate.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.dialog.DialogItem;
import com.tordalia.app.ui.dialog.ItemSelectListener;

class RenewalCalculationStartPriceListener implements ItemSelectListener {
	final RenewalCalculationActivity activity;
	
	RenewalCalculationStartPriceListener(RenewalCalculationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(DialogItem item) {
		activity.startPriceCodeText.setText(item.code);
		activity.startPriceLabelText.setText(item.label);
		// The label must be integer text, or parseInt throws. For example, a rate of "0.8" and a
		// label of 10 give 8.0 before priceFormat formats it.
		String totalPrice = activity.priceFormat.format(Double.parseDouble(RenewalCalculationActivity.startPriceRate) * Integer.parseInt(item.label.toString()));
		activity.startPriceTotalText.setText(totalPrice);
		activity.calculate();
	}
}
