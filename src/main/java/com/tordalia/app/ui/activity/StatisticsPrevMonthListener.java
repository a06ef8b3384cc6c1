/*
 * Steps the statistics screen back one month and reloads fuel, monthly and summary data. There is
 * no range check as in the next-month listener, so earlier months are always allowed.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import java.text.ParseException;
import java.util.Calendar;

class StatisticsPrevMonthListener implements OnClickListener {
	final StatisticsChartActivity activity;
	private final Calendar calendar;

	StatisticsPrevMonthListener(StatisticsChartActivity activity, Calendar calendar) {
		this.activity = activity;
		this.calendar = calendar;
	}

	public void onClick(View v) {
		try {
			calendar.setTime(activity.monthFormat.parse(activity.dateView.getText().toString()));
			calendar.add(Calendar.MONTH, -1);
			// currentMonth is set first and then copied into the view, so both hold the same
			// formatted text.
			StatisticsChartActivity.currentMonth = activity.monthFormat.format(calendar.getTime());
			activity.dateView.setText(StatisticsChartActivity.currentMonth);
			activity.loadFuelStatistics();
			activity.loadMonthStatistics();
			activity.loadFourEmerSummary();
		} catch (ParseException e) {
			// On a parse failure nothing is changed or reloaded.
			e.printStackTrace();
		}
	}
}
