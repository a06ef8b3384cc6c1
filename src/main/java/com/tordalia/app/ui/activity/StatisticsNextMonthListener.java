/*
 * Steps the statistics screen forward one month. The displayed month text is parsed into the
 * shared Calendar and one month is added. The result is compared with today's date and, if
 * allowed, stored and followed by a reload.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.tordalia.app.utils.DateUtils;

import java.text.ParseException;
import java.util.Calendar;

class StatisticsNextMonthListener implements OnClickListener {
	final StatisticsChartActivity activity;
	private final Calendar calendar;

	StatisticsNextMonthListener(StatisticsChartActivity activity, Calendar calendar) {
		this.activity = activity;
		this.calendar = calendar;
	}

	public void onClick(View v) {
		try {
			calendar.setTime(activity.monthFormat.parse(activity.dateView.getText().toString()));
			calendar.add(Calendar.MONTH, 1);
			String date = activity.monthFormat.format(calendar.getTime());
			// Both sides are parsed with monthFormat, so only month precision counts. For example,
			// when the view shows the current month, next month compares later and is refused.
			// When it shows last month, the step to this month is allowed.
			if (activity.monthFormat.parse(date).getTime() > activity.monthFormat.parse(DateUtils.formatDate(DateUtils.getYear(), DateUtils.getMonth(), DateUtils.getDay())).getTime()) {
				Toast.makeText(activity, "您选择的查询时间已超出当前月份范围！", Toast.LENGTH_SHORT).show();
			} else {
				StatisticsChartActivity.currentMonth = date;
				activity.dateView.setText(date);
				activity.loadFuelStatistics();
				activity.loadMonthStatistics();
				activity.loadFourEmerSummary();
			}
		} catch (ParseException e) {
			// A parse failure only prints the stack trace; view, currentMonth and data stay
			// unchanged.
			e.printStackTrace();
		}
	}
}
