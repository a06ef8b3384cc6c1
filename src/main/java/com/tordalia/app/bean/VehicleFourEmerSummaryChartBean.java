/*
 * Reply with one DaySummary per day in detail.dataList, giving that day's four event counts as
 * text next to its date.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 月度四急(急加速、急减速、急刹车、急转弯)统计(按天)，图表页用
 */
public class VehicleFourEmerSummaryChartBean extends OFBaseBean {

	public VehicleFourEmerSummaryChartBean.Detail detail;

	public static class Detail {
		public ArrayList<VehicleFourEmerSummaryChartBean.DaySummary> dataList;
	}

	public static class DaySummary {
		public String date;//yyyy-MM-dd
		public String hAccelerateTimes;
		public String hDecelerateTimes;
		public String hBrakeTimes;
		public String hSwerveTimes;
	}
}
