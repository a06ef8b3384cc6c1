/*
 * Opens the activity's month picker on click, passing a new date callback that reaches the
 * activity through this listener.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class StatisticsDatePickListener implements OnClickListener {
	final StatisticsChartActivity activity;

	StatisticsDatePickListener(StatisticsChartActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.monthPicker.show(new StatisticsDateCallback(this));
	}
}
