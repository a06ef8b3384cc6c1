/*
 * Computes the quantity price again as the user types. On every text change it reads both the
 * quantity and amount inputs again, whichever one changed, so one watcher can serve both fields.
 * It shows unitRate × quantity × amount, refreshes the total, and runs calculate when the quantity
 * checkbox is ticked.
 */
package com.tordalia.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RenewalCalculationTextWatcher implements TextWatcher {
	final RenewalCalculationActivity activity;
	
	RenewalCalculationTextWatcher(RenewalCalculationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.quantityValue = activity.quantityInput.getText().toString();
		activity.amountValue = activity.amountInput.getText().toString();
		// If either is empty the quantity price shows 0 and the total is counted again without it.
		if (RenewalCalculationActivity.isEmpty(activity.quantityValue) || RenewalCalculationActivity.isEmpty(activity.amountValue)) {
			activity.quantityPriceText.setText("0");
			activity.totalText.setText("" + activity.calculateTotal());
		} else {
			// Both values must be integer text, or parseInt throws NumberFormatException. For
			// example, a unitRate of "0.5" with quantity 3 and amount 4 gives 6.0 before
			// formatting.
			String totalPrice = activity.priceFormat.format(Double.parseDouble(activity.unitRate) * Integer.parseInt(activity.quantityValue) * Integer.parseInt(activity.amountValue));
			activity.quantityPriceText.setText(totalPrice);
			activity.totalText.setText("" + activity.calculateTotal());
			// Only a ticked checkbox triggers calculate, and otherwise only the displayed prices
			// change.
			if (activity.quantityCheckBox.isChecked()) {
				activity.calculate();
			}
		}
	}
	
	/**
	 * Only onTextChanged does any work, and the before and after callbacks are empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
}
