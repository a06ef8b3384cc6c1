/*
 * Reply with vehicle positions in detail.objList. Each Track carries current and last coordinates
 * and int status flags, and turns its direction text into an int.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 车辆实时位置
 */
public class ServiceObjsRealTrackBean extends OFBaseBean {

	public ServiceObjsRealTrackBean.Detail detail;

	public static class Detail {
		public ArrayList<ServiceObjsRealTrackBean.Track> objList;
	}

	public static class Track {
		public String posSpeed;
		public String posTime;
		public String posDirection;
		public int onlineStatus;
		public int ispublic;
		public int invisibleStatus;
		public double latitude;
		public double longitude;
		public double lastLatitude;
		public double lastLongitude;

		/**
		 * Parses posDirection as a float and truncates toward zero, so 87.9 gives 87. Null or
		 * unparsable text gives 0.
		 */
		public int getPosDirection() {
			try {
				return (int) Float.parseFloat(posDirection);
			} catch (Exception e) {
				return 0;
			}
		}
	}
}
