/*
 * Receives the month chosen in the statistics month picker. A date later than today by the
 * DateUtils.isAfter check is refused with a toast. Otherwise it becomes the displayed month and
 * the static currentMonth, and the fuel, monthly and summary data reload.
 */
package com.tordalia.app.ui.activity;

import android.util.Log;
import android.widget.Toast;

import com.tordalia.app.utils.DateUtils;
import com.tordalia.oxygen.listener.OnDateSelectedListener;

class StatisticsDateCallback implements OnDateSelectedListener {
	final StatisticsDatePickListener listener;

	StatisticsDateCallback(StatisticsDatePickListener listener) {
		this.listener = listener;
	}

	public void onDateSelected(String dateTime) {
		Log.e("dateTime", dateTime);
		if (DateUtils.isAfter(dateTime, DateUtils.formatDate(DateUtils.getYear(), DateUtils.getMonth(), DateUtils.getDay()), 1)) {
			Toast.makeText(listener.activity, "您选择的查询时间已超出当前月份范围！", Toast.LENGTH_SHORT).show();
		} else {
			listener.activity.dateView.setText(dateTime);
			// currentMonth is read back from the view, so it holds exactly the text just set.
			StatisticsChartActivity.currentMonth = listener.activity.dateView.getText().toString();
			listener.activity.loadFuelStatistics();
			listener.activity.loadMonthStatistics();
			listener.activity.loadFourEmerSummary();
		}
	}
}
