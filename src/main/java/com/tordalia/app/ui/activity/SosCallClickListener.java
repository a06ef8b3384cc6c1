/*
 * Handles the call button of a rescue point row by optionally reporting the car's position and
 * then dialling the row's rescue phone.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.tordalia.app.bean.SosPositionBean;
import com.tordalia.app.utils.CommonUtils;

class SosCallClickListener implements OnClickListener {
	final SosPositionListActivity activity;
	private final SosPositionBean bean;

	SosCallClickListener(SosPositionListActivity activity, SosPositionBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	public void onClick(View v) {
		// Reporting needs a bound car; without one the call still goes ahead.
		if (activity.carInfo != null && activity.carInfo.isBinded()) {
			activity.reportPosition();
		}
		CommonUtils.callPhone(activity, bean.detail.rescuePhone);
	}
}
