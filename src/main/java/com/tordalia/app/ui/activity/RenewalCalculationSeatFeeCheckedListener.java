/*
 * Reacts to a checkable option on the renewal calculation screen. Only when the activity's start
 * date, seat number and price are all filled does it refresh the total and run calculate.
 * isChecked is not read, so every toggle gives the same refresh.
 */
package com.tordalia.app.ui.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.apai.chixingtianxia.R;

class RenewalCalculationSeatFeeCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final RenewalCalculationActivity activity;
	
	RenewalCalculationSeatFeeCheckedListener(RenewalCalculationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 检查基本参数
		if (RenewalCalculationActivity.isEmpty(activity.startDate) || RenewalCalculationActivity.isEmpty(activity.seatNum) || RenewalCalculationActivity.isEmpty(activity.price)) {
			// Any of start date, seat number and price still empty shows the prompt; otherwise
			// every toggle refreshes the total and calculation.
			Toast.makeText(activity, R.string.renewal_prompt_basic_param, Toast.LENGTH_SHORT).show();
		} else {
			// Concatenating with "" writes whatever calculateTotal returns in its string form.
			activity.totalText.setText("" + activity.calculateTotal());
			activity.calculate();
		}
	}
}
