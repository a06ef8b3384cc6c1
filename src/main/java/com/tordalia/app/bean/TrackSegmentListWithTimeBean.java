/*
 * Reply with fuel and mileage totals for a time span, plus the RoadSegItem segments it covers in
 * segList.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 某时段的行程段列表
 */
public class TrackSegmentListWithTimeBean extends OFBaseBean {

	public TrackSegmentListWithTimeBean.Detail detail;

	public static class Detail {
		public String averageFuel;//平均油耗
		public String fuelCost;//油费
		public String totalFuelAge;//总油耗
		public String totalMileAge;//总里程
		public ArrayList<RoadSegItem> segList;
	}
}
