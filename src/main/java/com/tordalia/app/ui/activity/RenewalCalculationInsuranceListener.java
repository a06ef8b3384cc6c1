/*
 * Applies an insurance choice from the selection dialog. It shows the choice's code and label,
 * prices it as the fixed insurance rate times the chosen count, and then runs calculate.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.dialog.DialogItem;
import com.tordalia.app.ui.dialog.ItemSelectListener;

class RenewalCalculationInsuranceListener implements ItemSelectListener {
	final RenewalCalculationActivity activity;
	
	RenewalCalculationInsuranceListener(RenewalCalculationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(DialogItem item) {
		activity.insuranceCodeText.setText(item.code);
		activity.insuranceLabelText.setText(item.label);
		// The label must be integer text, or parseInt throws. For example, a rate of "1.5" and a
		// label of 4 give 6.0 before priceFormat formats it.
		String totalPrice = activity.priceFormat.format(Double.parseDouble(RenewalCalculationActivity.insuranceRate) * Integer.parseInt(item.label.toString()));
		activity.insuranceTotalText.setText(totalPrice);
		activity.calculate();
	}
}
