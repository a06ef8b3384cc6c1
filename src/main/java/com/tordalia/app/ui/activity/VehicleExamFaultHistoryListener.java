package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.apai.chixingtianxia.R;

class VehicleExamFaultHistoryListener implements OnClickListener {
	final DetectionActivity activity;

	VehicleExamFaultHistoryListener(DetectionActivity activity) {
		this.activity = activity;
	}

	/**
	 * An empty vehicleId (no car) shows a toast and does not open the fault history.
	 */
	public void onClick(View v) {
		if (TextUtils.isEmpty(activity.vehicleId)) {
			Toast.makeText(activity, R.string.has_not_add_car, Toast.LENGTH_LONG).show();
			return;
		}
		activity.startActivity(new Intent(activity, FaultHistoryListActivity.class));
	}
}
