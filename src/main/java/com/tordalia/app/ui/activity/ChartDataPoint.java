package com.tordalia.app.ui.activity;

import java.util.Date;

/** data class for chart data point */
public class ChartDataPoint {
	/**
	 * Public fields with no initial values: time starts null and the doubles start at 0.
	 */
	public Date time;
	public double maxValue;
	public double minValue;
	public double avgValue;
	public double sumValue;
}
