/*
 * Checks the basic renewal inputs and, when all are present, clears earlier results and asks for a
 * new calculation. It reads the start date and price from their text fields into the activity and
 * checks the seat number already held there. It stops at the first missing value and shows a
 * prompt for it.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.apai.chixingtianxia.R;

class RenewalCalculationCheckClickListener implements View.OnClickListener {
	final RenewalCalculationActivity activity;
	
	RenewalCalculationCheckClickListener(RenewalCalculationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 检查基本参数
		activity.startDate = activity.startDateText.getText().toString();
		// Checks run in the order start date, seat number, price, so only the first missing value
		// is reported.
		if (RenewalCalculationActivity.isEmpty(activity.startDate)) {
			Toast.makeText(activity, R.string.renewal_prompt_start_date, Toast.LENGTH_SHORT).show();
		} else if (RenewalCalculationActivity.isEmpty(activity.seatNum)) {
			Toast.makeText(activity, R.string.renewal_prompt_seat_num, Toast.LENGTH_SHORT).show();
		} else {
			// The price is read only after the first two checks pass.
			activity.price = activity.priceText.getText().toString();
			if (RenewalCalculationActivity.isEmpty(activity.price)) {
				Toast.makeText(activity, R.string.renewal_prompt_price, Toast.LENGTH_SHORT).show();
			} else {
				// Option lists from an earlier calculation are emptied, and each one is
				// null-checked before it is cleared.
				if (activity.startPriceOptions != null) {
					activity.startPriceOptions.clear();
				}
				if (activity.endPriceOptions != null) {
					activity.endPriceOptions.clear();
				}
				if (activity.depositOptions != null) {
					activity.depositOptions.clear();
				}
				if (activity.seatFeeOptions != null) {
					activity.seatFeeOptions.clear();
				}
				if (activity.insuranceOptions != null) {
					activity.insuranceOptions.clear();
				}
				// Old result text is blanked before the new request goes out.
				activity.resultSummaryText.setText("");
				activity.resultDetailText.setText("");
				activity.requestCalculation(activity.price, activity.startDate, activity.seatNum);
			}
		}
	}
}
