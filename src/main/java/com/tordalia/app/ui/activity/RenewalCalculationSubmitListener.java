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
		if (RenewalCalculationActivity.isEmpty(activity.startDate) && RenewalCalculationActivity.isEmpty(activity.seatNum) && RenewalCalculationActivity.isEmpty(activity.price)) {
			// The prompt shows only when start date, seat number and price are all empty; any one
			// filled value lets calculate run.
			Toast.makeText(activity, R.string.renewal_prompt_basic_param, Toast.LENGTH_SHORT).show();
		} else {
			activity.calculate();
		}
	}
}
