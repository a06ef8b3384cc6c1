/*
 * Guards the submit button. If the start date, seat number or price is still empty it shows a
 * prompt, and otherwise it runs calculate.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.apai.chixingtianxia.R;

class RenewalCalculationSubmitListener implements View.OnClickListener {
	final RenewalCalculationActivity activity;
	
	RenewalCalculationSubmitListener(RenewalCalculationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 检查基本参数，没有填写则不允许点击提交
		if (RenewalCalculationActivity.isEmpty(activity.startDate) || RenewalCalculationActivity.isEmpty(activity.seatNum) || RenewalCalculationActivity.isEmpty(activity.price)) {
			// Any of start date, seat number and price still empty shows the prompt.
			Toast.makeText(activity, R.string.renewal_prompt_basic_param, Toast.LENGTH_SHORT).show();
		} else {
			// Uses the values already stored on the activity and does not read the text fields
			// again, unlike the check button.
			activity.calculate();
		}
	}
}
