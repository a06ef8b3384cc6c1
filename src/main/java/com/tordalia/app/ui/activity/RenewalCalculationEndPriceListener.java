/*
 * Applies an end-price choice from the selection dialog. It shows the choice's code and label,
 * refreshes the total text with calculateTotal, and then runs calculate.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.dialog.DialogItem;
import com.tordalia.app.ui.dialog.ItemSelectListener;

class RenewalCalculationEndPriceListener implements ItemSelectListener {
	final RenewalCalculationActivity activity;
	
	RenewalCalculationEndPriceListener(RenewalCalculationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(DialogItem item) {
		activity.endPriceCodeText.setText(item.code);
		activity.endPriceLabelText.setText(item.label);
		activity.totalText.setText("" + activity.calculateTotal());
		activity.calculate();
	}
}
