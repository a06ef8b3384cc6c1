/*
 * Reply with one trip's four event counts as text and, in dataList, each event's type, start
 * coordinates and time.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 行程中的驾驶行为
 */
public class VehicleBehaviorDetailBean extends OFBaseBean {

	public VehicleBehaviorDetailBean.Detail detail;

	public static class Detail {
		public String hAccelerateTimes;//急加速次数
		public String hDecelerateTimes;//急减速次数
		public String hBrakeTimes;//急刹车次数
		public String hSwerveTimes;//急转弯次数
		public ArrayList<VehicleBehaviorDetailBean.VehicleBehaviorDetail> dataList;
	}

	public static class VehicleBehaviorDetail {
		public String behaviorType;//1急加速，2急减速，3急刹车，4急转弯
		/**
		 * Held as double, so a missing coordinate reads as 0.0, not null.
		 */
		public double startLatitude;
		public double startLongitude;
		public String startTime;
	}
}
